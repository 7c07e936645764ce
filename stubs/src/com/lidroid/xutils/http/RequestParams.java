/* Stand-in for xUtils 2's RequestParams: body fields kept in the order added; the body is
   form-urlencoded (UTF-8), or multipart/form-data once a File part is added. */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private final List<Part> parts = new ArrayList<>();
    private boolean hasFile;

    public RequestParams() {
    }

    /**
     * A null value is allowed: the form body then carries the bare name, as xUtils 2 does.
     */
    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null, null));
    }

    public void addBodyParameter(String key, File file, String mimeType) {
        parts.add(new Part(key, null, file, mimeType));
        hasFile = true;
    }

    /**
     * The request body. A missing file shows up as an I/O error when the body is written.
     */
    public RequestBody getEntity() {
        if (hasFile) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Part part : parts) {
                if (part.file != null) {
                    MediaType type = MediaType.parse(part.mimeType == null ? "application/octet-stream" : part.mimeType);
                    builder.addFormDataPart(part.name, part.file.getName(), RequestBody.create(type, part.file));
                } else {
                    builder.addFormDataPart(part.name, part.value == null ? "" : part.value);
                }
            }
            return builder.build();
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Part part : parts) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(part.name, "UTF-8"));
                if (part.value != null) {
                    form.append('=').append(URLEncoder.encode(part.value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return RequestBody.create(FORM, form.toString());
    }

    private static final class Part {
        final String name;
        final String value;
        final File file;
        final String mimeType;

        Part(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }
}
