/*
 * Loads a 3D mesh from an OBJ-format text resource on a background thread and hands it to an
 * MDAbsObject3D. loadObj starts the worker, and loadObject3D reads the file. It keeps only vertex
 * position ("v "), texture coordinate ("vt ") and face ("f ") lines. It expands every face corner
 * into flat position and UV arrays, wraps them in direct native-order FloatBuffers and sets them,
 * with the corner count, on the object. The LoadComplete callback runs after the buffers are set,
 * on the same worker thread, not the UI thread.
 */
package com.asha.vrlib.objects;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class MDObject3DLoader {

    /**
     * Returns at once; the parse and the callback happen on a new thread. A null callback is
     * skipped, so the caller then has no signal that the buffers are ready.
     */
    public static void loadObj(final Context context, final MDAbsObject3D object3D, final LoadComplete complete){
        new Thread( new Runnable(){
            @Override
            public void run() {
                loadObject3D(context,object3D.obtainObjResId(),object3D);
                if(complete!=null){
                    complete.onComplete(object3D);
                }
            }
        }).start();
    }
    private static void loadObject3D(Context context, int resourceId, MDAbsObject3D o) {

        //list of vertices
        ArrayList<String> vertexes = new ArrayList<String>();
        //list of textures
        ArrayList<String> textures = new ArrayList<String>();
        //list of triangulated faces
        ArrayList<String> faces = new ArrayList<String>();

        String line;
        // The resource id comes from the object itself (obtainObjResId), so the raw resource must
        // exist or this throws before the try block.
        InputStream iStream = context.getResources().openRawResource(resourceId);
        InputStreamReader isr = new InputStreamReader(iStream);
        BufferedReader bReader = new BufferedReader(isr);
        try {
            while ((line = bReader.readLine()) != null) {
                // Each prefix includes its trailing space, so "vt " lines are not caught by the "v
                // " test. The substring drops the prefix and keeps the space-separated numbers.
                // Other line kinds such as normals are ignored.
                if (line.startsWith("v "))
                    vertexes.add(line.substring(2));
                if (line.startsWith("vt "))
                    textures.add(line.substring(3));
                if (line.startsWith("f "))
                    faces.add(line.substring(2));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Sizing assumes triangulated faces (three corners per "f " line), three floats per "v "
        // and two per "vt ". For example, 4 faces give 36 position floats, 24 UV floats and 12
        // indices. A face with more corners, or a vertex with extra components, would run past
        // these arrays.
        float[] vertex_buffer_data = new float[faces.size() * 3 * 3];
        float[] texture_buffer_data = new float[faces.size() * 3 * 2];
        short[] temp_indices = new short[faces.size() * 3];
        int iterator_vertex = 0;
        int iterator_texture = 0;
        int iterator_index = 0;

        for (String s : faces) {
            for (String sTriplet : s.split(" ")) {
                // Each corner gets its own running index (0, 1, 2, …), so the mesh is drawn
                // unindexed: shared vertices are copied per corner rather than reused.
                temp_indices[iterator_index] = (short) iterator_index;
                iterator_index += 1;
                String[] points = sTriplet.split("/");
                // OBJ indices are 1-based. A corner "5/2" reads vertexes.get(4) and
                // textures.get(1). A corner with no texture part has no points[1] and fails here.
                String vertex_raw = vertexes.get(Integer.parseInt(points[0]) - 1);
                String texture_raw = textures.get(Integer.parseInt(points[1]) - 1);

                String[] vertex_raw_arr = vertex_raw.split(" ");
                String[] texture_raw_arr = texture_raw.split(" ");
                for (String vertex_point : vertex_raw_arr) {
                    vertex_buffer_data[iterator_vertex++] = Float.parseFloat(vertex_point);
                }
                for (String texture_point : texture_raw_arr) {
                    texture_buffer_data[iterator_texture++] = Float.parseFloat(texture_point);
                }
            }
        }

        // Four bytes per float. Native byte order in a direct buffer is what OpenGL vertex
        // attribute pointers read.
        FloatBuffer vertex_buffer = ByteBuffer.allocateDirect(vertex_buffer_data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertex_buffer_data);
        // put() leaves the position at the end, so rewinding to 0 lets later readers start at the
        // first float.
        vertex_buffer.position(0);
        FloatBuffer texture_buffer = ByteBuffer.allocateDirect(texture_buffer_data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(texture_buffer_data);
        texture_buffer.position(0);
        o.setVerticesBuffer(vertex_buffer);
        o.setTexCoordinateBuffer(texture_buffer);
        // The count is the number of face corners (faces × 3), matching the unindexed layout
        // above.
        o.setNumIndices(temp_indices.length);
    }

    /**
     * Called once per loadObj, from the worker thread, with the same object that was passed in.
     */
    public interface LoadComplete{
        void onComplete(MDAbsObject3D object3D);
    }
}
