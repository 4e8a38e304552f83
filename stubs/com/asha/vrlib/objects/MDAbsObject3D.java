// Replacement for the unserved MD360Player4Android (vrlib) library: only the members this app calls.
package com.asha.vrlib.objects;

import java.nio.FloatBuffer;

/**
 * A mesh that MDObject3DLoader fills from an OBJ raw resource: positions, texture coordinates and
 * the number of indices to draw.
 */
public abstract class MDAbsObject3D {

    private FloatBuffer verticesBuffer;
    private FloatBuffer texCoordinateBuffer;
    private int numIndices;

    /** The raw resource id of the OBJ file to load. */
    protected abstract int obtainObjResId();

    public void setVerticesBuffer(FloatBuffer buffer) {
        this.verticesBuffer = buffer;
    }

    public FloatBuffer getVerticesBuffer() {
        return verticesBuffer;
    }

    public void setTexCoordinateBuffer(FloatBuffer buffer) {
        this.texCoordinateBuffer = buffer;
    }

    public FloatBuffer getTexCoordinateBuffer() {
        return texCoordinateBuffer;
    }

    public void setNumIndices(int numIndices) {
        this.numIndices = numIndices;
    }

    public int getNumIndices() {
        return numIndices;
    }
}
