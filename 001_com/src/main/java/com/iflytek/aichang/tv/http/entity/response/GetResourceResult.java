/*
 * Holds a list of name/value resource pairs read from JSON. test builds a fixed sample list with
 * no network data, and getTypeToken gives Gson the type to deserialize.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GetResourceResult {
    @Expose
    public List<Resource> list;

    /**
     * Builds a new instance on each call with six entries whose values are sample URL strings. The
     * third value differs from the other five, which are identical.
     */
    public static GetResourceResult test() {
        GetResourceResult getResourceResult = new GetResourceResult();
        getResourceResult.list = new ArrayList<>();
        getResourceResult.list.add(new Resource("图片资源", "http://media.example/GA/M03/06/CF/ChmFZVX5EliAAHxqAGLOnPkyT1o631.mp3"));
        getResourceResult.list.add(new Resource("K歌资源", "http://media.example/GA/M03/06/CF/ChmFZVX5EliAAHxqAGLOnPkyT1o631.mp3"));
        getResourceResult.list.add(new Resource("MP3资源", "http://media.example/GA/M03/06/CF/ChmFZVX5EliAAHxqAGLOnPkyT1o63133.mp3"));
        getResourceResult.list.add(new Resource("MV资源", "http://media.example/GA/M03/06/CF/ChmFZVX5EliAAHxqAGLOnPkyT1o631.mp3"));
        getResourceResult.list.add(new Resource("233资源", "http://media.example/GA/M03/06/CF/ChmFZVX5EliAAHxqAGLOnPkyT1o631.mp3"));
        getResourceResult.list.add(new Resource("244资源", "http://media.example/GA/M03/06/CF/ChmFZVX5EliAAHxqAGLOnPkyT1o631.mp3"));
        return getResourceResult;
    }


    public static final TypeToken<GetResourceResult> getTypeToken() {
        return new TypeToken<GetResourceResult>() {};
    }


    /**
     * Static nested, so Gson can create it without an outer instance. Gson uses the empty
     * constructor when one exists, then sets the fields from JSON.
     */
    public static class Resource {
        @Expose
        public String name;
        @Expose
        public String value;

        public Resource() {
        }

        /**
         * Used by test to fill both fields at once.
         */
        public Resource(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }


}
