package fentetix.com.kuaidiwang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start against the tracking service (see README): tracks the waybill given as -Dno=...
 * and prints its company, phone and history. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackExample {

    @Test
    public void track() {
        Waybill waybill = new Waybill(UIApplication.getApp());
        waybill.setWaybillNo(System.getProperty("no"));
        WaybillDetailInfo detail = waybill.waybillDetailInfo;
        System.out.println(detail.no + ": " + detail.company + ", " + waybill.phoneMap.get(detail.comCode));
        for (int i = 0; i < detail.timeList.size(); i++)
            System.out.println(detail.timeList.get(i) + "  " + detail.contextList.get(i));
    }
}
