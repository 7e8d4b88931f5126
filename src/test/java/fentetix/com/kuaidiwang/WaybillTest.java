package fentetix.com.kuaidiwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import trackingservice.TrackingService;

@RunWith(RobolectricTestRunner.class)
public class WaybillTest {

    private HttpServer service;
    private Waybill waybill;

    @Before
    public void startService() throws Exception {
        Path data = Files.createTempFile("waybills", ".tsv");
        Files.write(data, List.of(
                "YD100\tyunda\t2026-11-02 08:30:00\t已签收",
                "ZT200\tzhongtong\t2026-11-01 12:00:00\t已揽收",
                "YD100\tyunda\t2026-11-01 09:00:00\t已揽收",
                "YD100\tyunda\t2026-11-01 20:15:00\t已发往 \"成都\""), StandardCharsets.UTF_8);
        service = TrackingService.start(0, data);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(service.getAddress().getPort()));
        waybill = new Waybill(UIApplication.getApp());
    }

    @After
    public void stopService() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        service.stop(0);
    }

    @Test
    public void courierListComesFromCompanyJson() {
        assertEquals("韵达", waybill.comCodeMap.get("yunda"));
        assertEquals("95546", waybill.phoneMap.get("yunda"));
    }

    @Test
    public void trackingFillsTheDetailNewestFirst() {
        waybill.setWaybillNo("YD100");

        WaybillDetailInfo detail = waybill.waybillDetailInfo;
        assertEquals("YD100", detail.no);
        assertEquals("yunda", detail.comCode);
        assertEquals("韵达", detail.company);
        assertEquals(3, detail.len);
        assertEquals(List.of("2026-11-02 08:30:00", "2026-11-01 20:15:00", "2026-11-01 09:00:00"), detail.timeList);
        assertEquals(List.of("已签收", "已发往 \"成都\"", "已揽收"), detail.contextList);
    }

    @Test
    public void unknownNumberLeavesNoCompanyAndEmptyLists() {
        waybill.setWaybillNo("NOPE1");

        WaybillDetailInfo detail = waybill.waybillDetailInfo;
        assertEquals("NOPE1", detail.no);
        assertNull(detail.comCode);
        assertNull(detail.company);
        assertEquals(0, detail.len);
        assertEquals(List.of(), detail.timeList);
        assertEquals(List.of(), detail.contextList);
    }
}
