/*
 * Resolves a parcel tracking number into its carrier and tracking history over two HTTP requests,
 * then copies the result into a WaybillDetailInfo. The constructor first loads the bundled company
 * list into two maps keyed by carrier code: one holds the short name and one the phone number.
 * setWaybillNo runs the carrier-guess callable, waits for it, then runs the tracking query with
 * the code it got. Each request runs on its own short-lived thread pool, while the calling thread
 * blocks on Future.get. The fetched entries end up in dataList and in waybillDetailInfo as
 * parallel time and description lists.
 */
package fentetix.com.kuaidiwang;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lib.FileHelper;
import lib.JsonHelper;

public class Waybill {

    public String no = null;
    public String comCode = null;
    public List<HashMap<String, String>> dataList = null;
    public WaybillDetailInfo waybillDetailInfo = new WaybillDetailInfo();

    public HashMap<String, String> comCodeMap = null;
    public HashMap<String, String> phoneMap = null;

    /**
     * Sends snum to the carrier-guess endpoint and concatenates the response lines without
     * separators. The text is parsed as a JSON list and the comCode of the first entry is
     * returned. Network, parse or empty-list errors are caught and printed, so the call then
     * returns null.
     */
    public class getCompanyCallable implements Callable<String> {
        private String snum = null;
        private String str = null;
        private String comCode = null;
        public getCompanyCallable(String snum) {
            this.snum = snum;
        }

        public String call() throws Exception {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(
                        "http://www.kuaidi100.com/autonumber/auto?num=" +
                                snum);
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                InputStream is = urlConnection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                // Starting from an empty string keeps the first concatenation from beginning with
                // the text "null".
                str = "";
                String mid;
                while ((mid = reader.readLine()) != null) {
                    str += mid;
                    System.out.println(mid);
                }
                reader.close();
                List<HashMap> comList = JsonHelper.toList(str);
                // Only the first guess is used. An empty list throws here, and the catch leaves
                // comCode null.
                comCode = (String) comList.get(0).get("comCode");
            } catch (Exception ex) {
                System.out.println("error:  " + ex);
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            return comCode;
        }
    }

    /**
     * Queries the tracking record for a number and carrier code and parses the reply as a JSON
     * object. It keeps "updatetime" and returns the "data" list, whose entries are read later by
     * their "context" and "time" keys. On any caught failure it returns null.
     */
    public class getWaybillInfo implements Callable<List<HashMap<String, String>>> {

        String info = null;
        String no = null;
        String comCode = null;
        String updatetime = null;
        List<HashMap<String, String>> dataList = null;
        BufferedReader reader = null;

        public getWaybillInfo(String no, String comCode) {
            this.no = no;
            this.comCode = comCode;
        }

        public List<HashMap<String, String>> call() {
            HttpURLConnection urlConnection = null;
            try {
                // Both values are concatenated as they are. If the first step failed, comCode
                // appears as the text "null".
                URL urladdr = new URL("http://www.kuaidi100.com/query?type=" +
                        comCode + "&postid=" + no + "&id=1");
                urlConnection = (HttpURLConnection) urladdr
                        .openConnection();
                InputStream is = urlConnection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                reader = new BufferedReader(isr);
                info = "";
                String mid;
                while ((mid = reader.readLine()) != null) {
                    info += mid;
                    System.out.println(mid);
                }
                reader.close();

                HashMap<String, Object> infoMap = JsonHelper.toMap(info);

                updatetime = (String) infoMap.get("updatetime");
                dataList = (List<HashMap<String, String>>) infoMap.get("data");

            } catch (Exception ex) {
                System.out.println("error:  " + ex);
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return dataList;
        }
    }

    public Waybill(Context context) {
        // Each parsed entry's "code" keys both maps. If a code repeats in the asset, the later
        // entry overwrites the earlier one.
        String Jstr = FileHelper.getFromAssets("company.json", context);

        List<HashMap<String, String>> jList = (List<HashMap<String, String>>) JsonHelper.toList(Jstr);

        comCodeMap = new HashMap<String, String>();
        phoneMap = new HashMap<String, String>();
        for (int i = 0; i < jList.size(); i++) {
            comCodeMap.put(jList.get(i).get("code"), jList.get(i).get("shortname"));
            System.out.println("<item>" + jList.get(i).get("shortname") + "</item>");
            phoneMap.put(jList.get(i).get("code"), jList.get(i).get("tel"));
        }
    }

    public void setWaybillNo(String no) {
        this.no = no;
        // A new pool is made for each request. Calling shutdown right after submit still lets the
        // submitted task finish, and the pool's threads end afterwards.
        ExecutorService exec = Executors.newCachedThreadPool();

        getCompanyCallable g = new getCompanyCallable(no);
        Future<String> fu = exec.submit(g);
        exec.shutdown();

        try {
            // Blocks until the carrier guess is done. If get throws, the exception is swallowed
            // and comCode keeps its previous value.
            this.comCode = fu.get();
        } catch (Exception e) {
        }

        exec = Executors.newCachedThreadPool();

        // This request starts only after the first result is known, because it needs the carrier
        // code.
        getWaybillInfo getinfo = new getWaybillInfo(no, comCode);
        Future<List<HashMap<String, String>>> futureinfo = exec.submit(getinfo);
        exec.shutdown();

        try {
            this.dataList = futureinfo.get();
            this.waybillDetailInfo.no = no;
            this.waybillDetailInfo.comCode = comCode;
            this.waybillDetailInfo.contextList = new ArrayList<String>();
            this.waybillDetailInfo.timeList = new ArrayList<String>();
            // If the query returned null, dataList stays null and waybillDetailInfo gets len 0 and
            // two empty lists.
            waybillDetailInfo.len = dataList == null ? 0 : dataList.size();

            // Null when comCode is null or missing from company.json.
            waybillDetailInfo.company = comCodeMap.get(comCode);

            // Both lists are filled from the same entry at each index, so they stay aligned. For
            // example, 3 entries give len 3 and two lists of size 3.
            for (int i = 0; dataList != null && i < dataList.size(); i++) {
                waybillDetailInfo.contextList.add(dataList.get(i).get("context"));
                waybillDetailInfo.timeList.add(dataList.get(i).get("time"));
            }
        } catch (Exception e) {
        }
    }

}
