// Stand-in for com.ssd.rest (no registry serves it): turns an annotated interface into
// HTTP calls made at once with HttpURLConnection.
package com.ssd.rest;

import com.ssd.rest.http.Body;
import com.ssd.rest.http.GET;
import com.ssd.rest.http.Headers;
import com.ssd.rest.http.POST;
import com.ssd.rest.http.Query;
import com.ssd.rest.http.Url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpRequester {

    public <T> T create(Class<T> api) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                (proxy, method, args) -> {
                    try {
                        return call(method, args);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }));
    }

    private Response call(Method method, Object[] args) throws IOException {
        GET get = method.getAnnotation(GET.class);
        String url = get != null ? get.value() : "";
        StringBuilder query = new StringBuilder();
        String body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            String arg = String.valueOf(args[i]);
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    Url path = (Url) annotation;
                    String value = path.encoded() ? arg : URLEncoder.encode(arg, "UTF-8");
                    url = path.value().isEmpty() ? arg : url.replace("{" + path.value() + "}", value);
                } else if (annotation instanceof Query) {
                    query.append(query.length() == 0 && !url.contains("?") ? '?' : '&')
                            .append(((Query) annotation).value()).append('=')
                            .append(URLEncoder.encode(arg, "UTF-8"));
                } else if (annotation instanceof Body) {
                    body = arg;
                }
            }
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        Headers headers = method.getAnnotation(Headers.class);
        if (headers != null) {
            for (String header : headers.value()) {
                int colon = header.indexOf(':');
                connection.setRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        if (method.isAnnotationPresent(POST.class)) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            }
        }

        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            throw new HttpException(code, connection.getResponseMessage());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new Response(new ResponseBody(bytes.toByteArray()));
        }
    }
}
