/*
 * Collects headers, query-string pairs and body content for an HTTP request, and turns the body
 * into an Apache HttpEntity when it is asked for. Each collection starts null and is created on
 * its first add, so the getters return null when nothing was added. getEntity picks the body from
 * one of three sources. An entity set with setBodyEntity wins; otherwise registered files or
 * streams produce a multipart body that also carries the text parameters; otherwise the text
 * parameters alone become a form-encoded body. Calling setBodyEntity throws away the text and file
 * parameters added so far.
 */
package com.iflytek.aichang.tv.http;

import android.text.TextUtils;

import com.lidroid.xutils.http.client.entity.BodyParamsEntity;
import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ContentBody;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.InputStreamBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.task.Priority;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every overridden member reads and writes only the fields declared below.
 */
public class RequestParams extends com.lidroid.xutils.http.RequestParams {

    /**
     * Null until setPriority is called; nothing here supplies a default.
     */
    private Priority priority;
    /**
     * Used for the form-encoded body and the multipart entity; the one-argument constructor
     * replaces it only with a non-empty name.
     */
    private String charset = "UTF-8";
    /**
     * Text body pairs; getEntity turns them into form fields, or into string parts of a multipart
     * body when files are present.
     */
    private List<NameValuePair> bodyParams;
    private List<NameValuePair> queryStringParams;

    private List<HeaderItem> headers;

    /**
     * Keys are compared by reference, not by string equality. Two adds under the literal "file"
     * share one interned String, so the second replaces the first. Keys built at run time with the
     * same text both stay, and both become parts.
     */
    private IdentityHashMap<String, ContentBody> fileParams;

    /**
     * When non-null, getEntity returns it as is and ignores all other body content.
     */
    private HttpEntity bodyEntity;


    public RequestParams() {
        super();
    }

    /**
     * A null or empty charset keeps UTF-8; any other name is stored unchecked, and an unknown one
     * is not rejected here.
     */
    public RequestParams(String charset) {
        super();
        if (!TextUtils.isEmpty(charset)) {
            this.charset = charset;
        }
    }



    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public String getCharset() {
        return charset;
    }

    /**
     * sets the Content-Type header for the request.
     *
     * @param type a {@link String} object.
     */
    @Override
    public void setContentType(String type) {
        // Goes through setHeader, so the Content-Type entry carries the same true flag as the
        // other set calls.
        this.setHeader("Content-Type", type);
    }

    @Override
    public void addHeader(Header header) {
        // Creating the list lazily, here and in the other header methods, keeps getHeaders null
        // until the first header is added.
        if (headers == null) {
            headers = new ArrayList<HeaderItem>();
        }
        headers.add(new HeaderItem(header));
    }

    @Override
    public void addHeader(String name, String value) {
        if (headers == null) {
            headers = new ArrayList<HeaderItem>();
        }
        headers.add(new HeaderItem(name, value));
    }

    @Override
    public void addHeaders(List<Header> headerList) {
        if (headers == null) {
            headers = new ArrayList<HeaderItem>();
        }
        // A null headerList throws NullPointerException, but only after the list has already been
        // created.
        for (Header header : headerList) {
            headers.add(new HeaderItem(header));
        }
    }

    @Override
    public void setHeader(Header header) {
        if (headers == null) {
            headers = new ArrayList<HeaderItem>();
        }
        // Unlike addHeader, the entry carries a true flag. It is still only appended, so earlier
        // entries with the same name stay in the list; the consumer of getHeaders must act on the
        // flag.
        headers.add(new HeaderItem(header, true));
    }

    @Override
    public void setHeader(String name, String value) {
        if (headers == null) {
            headers = new ArrayList<HeaderItem>();
        }
        headers.add(new HeaderItem(name, value, true));
    }

    @Override
    public void setHeaders(List<Header> headerList) {
        if (headers == null) {
            headers = new ArrayList<HeaderItem>();
        }
        for (Header header : headerList) {
            headers.add(new HeaderItem(header, true));
        }
    }

    @Override
    public void addQueryStringParameter(String name, String value) {
        if (this.queryStringParams == null) {
            this.queryStringParams = new ArrayList<NameValuePair>();
        }
        this.queryStringParams.add(new BasicNameValuePair(name, value));
    }

    @Override
    public void addQueryStringParameter(NameValuePair nameValuePair) {
        if (this.queryStringParams == null) {
            this.queryStringParams = new ArrayList<NameValuePair>();
        }
        this.queryStringParams.add(nameValuePair);
    }

    @Override
    public void addQueryStringParameter(List<NameValuePair> nameValuePairs) {
        if (this.queryStringParams == null) {
            this.queryStringParams = new ArrayList<NameValuePair>();
        }
        // The list is created even for a null or empty argument, so getQueryStringParams then
        // returns an empty list instead of null.
        if (nameValuePairs != null && nameValuePairs.size() > 0) {
            for (NameValuePair pair : nameValuePairs) {
                this.queryStringParams.add(pair);
            }
        }
    }

    @Override
    public void addBodyParameter(String name, String value) {
        if (this.bodyParams == null) {
            this.bodyParams = new ArrayList<NameValuePair>();
        }
        this.bodyParams.add(new BasicNameValuePair(name, value));
    }

    @Override
    public void addBodyParameter(NameValuePair nameValuePair) {
        if (this.bodyParams == null) {
            this.bodyParams = new ArrayList<NameValuePair>();
        }
        this.bodyParams.add(nameValuePair);
    }

    @Override
    public void addBodyParameter(List<NameValuePair> nameValuePairs) {
        if (this.bodyParams == null) {
            this.bodyParams = new ArrayList<NameValuePair>();
        }
        // An empty bodyParams created this way makes getEntity skip the form-encoded branch and
        // return null.
        if (nameValuePairs != null && nameValuePairs.size() > 0) {
            for (NameValuePair pair : nameValuePairs) {
                this.bodyParams.add(pair);
            }
        }
    }

    @Override
    public void addBodyParameter(String key, File file) {
        if (this.fileParams == null) {
            this.fileParams = new IdentityHashMap<String, ContentBody>();
        }
        this.fileParams.put(key, new FileBody(file));
    }

    @Override
    public void addBodyParameter(String key, File file, String mimeType) {
        if (this.fileParams == null) {
            this.fileParams = new IdentityHashMap<String, ContentBody>();
        }
        this.fileParams.put(key, new FileBody(file, mimeType));
    }

    @Override
    public void addBodyParameter(String key, File file, String mimeType, String charset) {
        if (this.fileParams == null) {
            this.fileParams = new IdentityHashMap<String, ContentBody>();
        }
        this.fileParams.put(key, new FileBody(file, mimeType, charset));
    }

    @Override
    public void addBodyParameter(String key, File file, String fileName, String mimeType, String charset) {
        if (this.fileParams == null) {
            this.fileParams = new IdentityHashMap<String, ContentBody>();
        }
        this.fileParams.put(key, new FileBody(file, fileName, mimeType, charset));
    }

    @Override
    public void addBodyParameter(String key, InputStream stream, long length) {
        if (this.fileParams == null) {
            this.fileParams = new IdentityHashMap<String, ContentBody>();
        }
        this.fileParams.put(key, new InputStreamBody(stream, length));
    }

    @Override
    public void addBodyParameter(String key, InputStream stream, long length, String fileName) {
        if (this.fileParams == null) {
            this.fileParams = new IdentityHashMap<String, ContentBody>();
        }
        this.fileParams.put(key, new InputStreamBody(stream, length, fileName));
    }

    @Override
    public void addBodyParameter(String key, InputStream stream, long length, String fileName, String mimeType) {
        if (this.fileParams == null) {
            this.fileParams = new IdentityHashMap<String, ContentBody>();
        }
        this.fileParams.put(key, new InputStreamBody(stream, length, fileName, mimeType));
    }

    @Override
    public void setBodyEntity(HttpEntity entity) {
        // The entity is assigned first and the text and file parameters are then dropped, so a
        // later getEntity returns exactly this entity. Parameters added afterwards recreate the
        // lists but are ignored while bodyEntity is non-null. Query parameters and headers are
        // kept.
        this.bodyEntity = entity;
        if (this.bodyParams != null) {
            this.bodyParams.clear();
            this.bodyParams = null;
        }
        if (this.fileParams != null) {
            this.fileParams.clear();
            this.fileParams = null;
        }
    }

    // Explicit entity first, then multipart when files are present, otherwise form-encoded body params
    @Override
    public HttpEntity getEntity() {
        // Stays null when there is no entity, no file and no text parameter, for example after
        // only addQueryStringParameter calls.
        HttpEntity result = null;
        if (this.bodyEntity != null) {
            result = this.bodyEntity;
        } else if (this.fileParams != null && !this.fileParams.isEmpty()) {
            // A new multipart entity is built on every call using the stored charset;
            // Charset.forName throws for an unsupported charset name.
            MultipartEntity multipart = new MultipartEntity(
                    HttpMultipartMode.STRICT,
                    null,
                    Charset.forName(charset));
            if (bodyParams != null && !bodyParams.isEmpty()) {
                for (NameValuePair item : bodyParams) {
                    try {
                        // Text parameters go in first as StringBody parts. One whose encoding
                        // fails is logged and left out, and the rest are still added.
                        multipart.addPart(item.getName(), new StringBody(item.getValue()));
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
            }
            // File parts follow the text parts in IdentityHashMap iteration order, which does not
            // follow insertion order.
            for (Map.Entry<String, ContentBody> fileEntry : this.fileParams.entrySet()) {
                multipart.addPart(fileEntry.getKey(), fileEntry.getValue());
            }
            result = multipart;
        } else if(bodyParams != null && !bodyParams.isEmpty()) {
            // Reached only when there are no files, so adding a single file switches the whole
            // body, text pairs included, to multipart.
            result = new BodyParamsEntity(bodyParams, this.charset);
        }
        return result;
    }

    @Override
    public List<NameValuePair> getQueryStringParams() {
        // Returns the live list, or null if no query-parameter method ran; callers that modify it
        // change these parameters.
        return this.queryStringParams;
    }

    @Override
    public List<HeaderItem> getHeaders() {
        // Returns the live list of HeaderItem entries in the order they were added, or null when
        // no header method ran.
        return headers;
    }
}
