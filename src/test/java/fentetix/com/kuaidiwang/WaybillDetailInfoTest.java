package fentetix.com.kuaidiwang;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaybillDetailInfoTest {

    @Test
    public void parcelRoundTripKeepsEveryField() {
        WaybillDetailInfo detail = new WaybillDetailInfo();
        detail.no = "SF1";
        detail.company = "顺丰";
        detail.comCode = "shunfeng";
        detail.len = 2;
        detail.timeList = List.of("2026-12-02 14:30:00", "2026-12-01 09:12:00");
        detail.contextList = List.of("已签收", "已收件");

        Parcel parcel = Parcel.obtain();
        detail.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WaybillDetailInfo back = WaybillDetailInfo.CREATOR.createFromParcel(parcel);

        assertEquals("SF1", back.no);
        assertEquals("顺丰", back.company);
        assertEquals("shunfeng", back.comCode);
        assertEquals(2, back.len);
        assertEquals(detail.timeList, back.timeList);
        assertEquals(detail.contextList, back.contextList);
    }
}
