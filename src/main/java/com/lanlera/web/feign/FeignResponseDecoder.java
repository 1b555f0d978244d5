/*
 * Decodes Feign responses with a SpringDecoder backed by a single Jackson converter. HttpEntity
 * and ResponseEntity return types are handled here: the body is decoded to the type argument and
 * wrapped in a ResponseEntity that carries the response headers and status. Every other type goes
 * straight to the SpringDecoder.
 */
package com.lanlera.web.feign;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanlera.web.feign.cache.FeignCacheService;

import feign.Response;
import feign.codec.Decoder;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.CollectionUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class FeignResponseDecoder implements Decoder {

    private static final Logger log = LoggerFactory.getLogger(FeignResponseDecoder.class);

    private final Decoder decoder;

    @Resource
    private FeignCacheService feignCacheService;

    public FeignResponseDecoder() {
        log.info("init FeignResponseDecoder...");
        ObjectMapper objectMapper = new ObjectMapper();
        // Unknown JSON properties are ignored instead of failing the decode.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MappingJackson2HttpMessageConverter jacksonConverter = new MappingJackson2HttpMessageConverter(objectMapper);
        List<MediaType> supportedMediaTypes = jacksonConverter.getSupportedMediaTypes();
        List<MediaType> mediaTypes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(supportedMediaTypes)) {
            mediaTypes.addAll(supportedMediaTypes);
        }
        // Adding octet-stream and text/plain lets bodies sent with those content types still be
        // parsed as JSON.
        mediaTypes.add(MediaType.APPLICATION_OCTET_STREAM);
        mediaTypes.add(MediaType.TEXT_PLAIN);
        jacksonConverter.setSupportedMediaTypes(mediaTypes);
        ObjectFactory<HttpMessageConverters> objectFactory = () -> {
            // Passing false leaves out Spring's default converters, so this Jackson converter is
            // the only one the decoder uses.
            return new HttpMessageConverters(false, Collections.singletonList(jacksonConverter));
        };
        this.decoder = new SpringDecoder(objectFactory);
    }

    @Override
    public Object decode(Response response, Type type) throws IOException {
        Object decode = innerDecode(response, type);
        if (decode instanceof com.lanlera.client.model.Response) {
        }
        return decode;
    }

    private Object innerDecode(Response response, Type type) throws IOException {
        if (isParameterizeHttpEntity(type)) {
            // For ResponseEntity<User>, the body is decoded as User.
            type = ((ParameterizedType) type).getActualTypeArguments()[0];
            Object decodedObject = decoder.decode(response, type);
            return createResponse(decodedObject, response);
        } else if (isHttpEntity(type)) {
            // A raw HttpEntity has no body type, so only the headers and status are kept.
            return createResponse(null, response);
        } else {
            return decoder.decode(response, type);
        }
    }

    private boolean isParameterizeHttpEntity(Type type) {
        if (type instanceof ParameterizedType) {
            return isHttpEntity(((ParameterizedType) type).getRawType());
        }
        return false;
    }

    private boolean isHttpEntity(Type type) {
        if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            return HttpEntity.class.isAssignableFrom(clazz);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private <T> ResponseEntity<T> createResponse(Object instance, Response response) {
        MultiValueMap<String, String> headers = new LinkedMultiValueMap<>();
        for (String key : response.headers().keySet()) {
            headers.put(key, new LinkedList<>(response.headers().get(key)));
        }

        return new ResponseEntity<>((T) instance, headers, HttpStatus.valueOf(response.status()));
    }
}
