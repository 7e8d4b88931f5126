/*
 * Holds one waybill's tracking result: its number, company name and code, the entry count, and
 * aligned lists of times and descriptions. Parcelable support lets it travel through a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package fentetix.com.kuaidiwang;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WaybillDetailInfo implements Parcelable {

    String no;//运单号
    String company;//公司名字
    String comCode;//公司代码
    int len;
    List<String> timeList;//时间时程
    List<String> contextList;//情况时程

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel desParcel, int i) {
        desParcel.writeString(no);
        desParcel.writeString(company);
        desParcel.writeString(comCode);
        desParcel.writeInt(len);
        desParcel.writeStringList(timeList);
        desParcel.writeStringList(contextList);
    }

    //用来创建自定义的Parcelable
    public static final Creator<WaybillDetailInfo> CREATOR = new Creator<WaybillDetailInfo>() {
        public WaybillDetailInfo createFromParcel(Parcel source) {
            return new WaybillDetailInfo(source);
        }

        public WaybillDetailInfo[] newArray(int size) {
            return new WaybillDetailInfo[size];
        }
    };

    /**
     * Reads fields back in the exact order writeToParcel wrote them: three strings, one int, then
     * the time and description lists. Changing the order on only one side swaps the values between
     * fields.
     */
    public WaybillDetailInfo(Parcel source) {
        this.no = source.readString();
        this.company = source.readString();
        this.comCode = source.readString();
        this.len = source.readInt();
        timeList = new ArrayList<String>();
        source.readStringList(timeList);
        contextList = new ArrayList<String>();
        source.readStringList(contextList);
    }

    /**
     * Leaves the lists null. Waybill.setWaybillNo fills every field after creating it.
     */
    public WaybillDetailInfo() {

    }
}
