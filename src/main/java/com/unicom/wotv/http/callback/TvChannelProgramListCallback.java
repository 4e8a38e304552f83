/*
 * Parses a reply holding a JSON array of TVChannelProgramItem2 and converts each element into a
 * TVChannelProgramItem. It keeps the channel id, name and description, and passes start and end
 * times through DeviceInfoUtils.toHourMinute. Text before the first '[' is cut off, and a body
 * with no '[' yields null.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unicom.wotv.bean.network.TVChannelProgramItem;
import com.unicom.wotv.bean.network.TVChannelProgramItem2;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class TvChannelProgramListCallback extends Callback {

    @Override
    public List<TVChannelProgramItem> parseNetworkResponse(Response response) throws Exception {
        return parseChannelProgramList(response);
    }

    public List<TVChannelProgramItem> parseChannelProgramList(Response response) throws Exception {
        String json = response.body().string();
        if (!json.startsWith("[")) {
            int index = json.indexOf("[");
            if (index < 0) {
                return null;
            }
            // For example, "data=[...]" becomes "[...]". The log below therefore shows the trimmed
            // text, not the raw body.
            json = json.substring(index);
        }
        LogUtils.log("HTTP", json);
        List<TVChannelProgramItem> epgs = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TVChannelProgramItem2 objects rather than maps.
        Type listType = new TypeToken<ArrayList<TVChannelProgramItem2>>() {
        }.getType();
        // Gson returns null for a JSON null, which leads to a null result instead of an empty
        // list.
        List<TVChannelProgramItem2> programs = new Gson().fromJson(json, listType);
        if (programs != null) {
            for (int i = 0; i < programs.size(); i++) {
                TVChannelProgramItem epginfo = new TVChannelProgramItem();
                epginfo.setId(programs.get(i).getChannelId());
                // Only the times are reformatted; the other fields are copied across unchanged and
                // in the same order.
                epginfo.setStartTime(DeviceInfoUtils.toHourMinute(programs.get(i).getStartTime()));
                epginfo.setEndTime(DeviceInfoUtils.toHourMinute(programs.get(i).getEndTime()));
                epginfo.setEventName(programs.get(i).getProgramName());
                epginfo.setDescription(programs.get(i).getDescription());
                epgs.add(epginfo);
            }
        } else {
            epgs = null;
        }
        return epgs;
    }
}
