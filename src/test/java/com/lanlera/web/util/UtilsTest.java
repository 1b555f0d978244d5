package com.lanlera.web.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class UtilsTest {

    @Test
    void dateUtils() {
        assertThat(DateUtils.getDateString("20240105")).isEqualTo("2024-01-05");
        assertThat(DateUtils.getDateString(DateUtils.parse("2024-03-09"))).isEqualTo("20240309");
        assertThat(DateUtils.offsetDay(20240131, 1)).isEqualTo(20240201);
        assertThat(DateUtils.offsetDay(20240301, -1)).isEqualTo(20240229);
        assertThat(DateUtils.getTodayBefore(DateUtils.offsetDay(DateUtils.getDateInteger(), -1))).isEqualTo(1);
        assertThat(DateUtils.getTodayBefore(20)).isZero();
        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone now in daylight time, back to its last day in standard time: the span holds
            // the spring-forward day.
            TimeZone north = TimeZone.getTimeZone("America/New_York");
            TimeZone.setDefault(north.inDaylightTime(new Date()) ? north : TimeZone.getTimeZone("Australia/Sydney"));
            LocalDate before = LocalDate.now().minusDays(1);
            while (TimeZone.getDefault().inDaylightTime(Date.from(before.atStartOfDay(ZoneId.systemDefault()).toInstant()))) {
                before = before.minusDays(1);
            }
            assertThat(DateUtils.getTodayBefore(Integer.valueOf(before.format(DateTimeFormatter.BASIC_ISO_DATE))))
                    .isEqualTo(ChronoUnit.DAYS.between(before, LocalDate.now()));
        } finally {
            TimeZone.setDefault(zone);
        }
        Date now = new Date();
        assertThat(DateUtils.timeDiffLess(now, new Date(now.getTime() + 5000), 5)).isTrue();
        assertThat(DateUtils.timeDiffLess(now, new Date(now.getTime() + 6000), 5)).isFalse();
    }

    @Test
    void jsonUtils() {
        JSONObject param = JSON.parseObject("{\"a\":1,\"b\":{\"c\":\"x\",\"d\":2}}");

        assertThat(JsonUtils.existJsonObject(param, JSON.parseObject("{\"a\":\"1\",\"b\":{\"c\":\"x\"}}"))).isTrue();
        assertThat(JsonUtils.existJsonObject(param, JSON.parseObject("{\"b\":{\"c\":\"y\"}}"))).isFalse();
        assertThat(JsonUtils.existJsonObject(param, JSON.parseArray("[5,{\"a\":2},{\"b\":{\"d\":2}}]"))).isTrue();
        assertThat(JsonUtils.existJsonObject(param, JSON.parseArray("[{\"a\":2}]"))).isFalse();
        assertThat(JsonUtils.getJsonValue(param, JSON.parseObject("{\"b\":{\"d\":0}}"))).isEqualTo(2);
        assertThat(JsonUtils.getJsonValue(param, JSON.parseObject("{\"b\":1}"))).isEqualTo(param.get("b"));
    }
}
