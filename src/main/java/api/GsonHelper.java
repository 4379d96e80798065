/*
 * Shares one Gson instance, built once in the static block with serializeNulls, so fields that are
 * null appear in the output instead of being dropped.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private static Gson gson = null;
    static{
        if(gson == null){
            gson = new GsonBuilder().serializeNulls().create();
        }
    }
    public static String toJson(Object obj){
        String gsonString = null;
        if(gson != null){
            gsonString = gson.toJson(obj);
        }
        return gsonString;
    }
}
