/*
 * Fetches web-service replies over HTTP and turns them into the app's bean objects. There are
 * three fetch paths. onGetGZIPXMLInputStream cuts out the text between <ns:return> tags,
 * Base64-decodes and gunzips it into XML; onGetXMLInputStream passes the plain body to the parser;
 * onGetPointXMLInputStream unpacks like the gzip path but returns a string, which
 * onGetMonitoryPointList reads as JSON. Every other public method uses one of the first two paths,
 * then runs a new SAX parser with its own handler and reads the handler's result field once
 * parsing ends. All three fetch paths add request and response sizes, in thousands of bytes, to
 * the shared MyApplication.traffic_statistics_sum counter.
 */
package com.welsatro.xml;

import android.util.Log;

import com.welsatro.http.HttpUrlUtil;
import com.welsatro.traffic.bean.ActionSendBean;
import com.welsatro.traffic.bean.AdidentifyInfoBean;
import com.welsatro.traffic.bean.GeQuXianBean;
import com.welsatro.traffic.bean.GoldBoxBean;
import com.welsatro.traffic.bean.LoginResultBean;
import com.welsatro.traffic.bean.MapLonLatBean;
import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.PersonInfoBean;
import com.welsatro.traffic.bean.RoadInCountyBean;
import com.welsatro.traffic.bean.SearchPoiResultBean;
import com.welsatro.traffic.bean.VideoCategoryBean;
import com.welsatro.traffic.bean.VideoErrorUpBean;
import com.welsatro.traffic.bean.XmlReturnBean;
import com.welsatro.traffic.ui.MyApplication;
import com.welsatro.util.Base64;
import com.welsatro.util.ContoEn;
import com.welsatro.util.GZipUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Keeps no per-call state beyond its two constants; every parse method builds its own factory,
 * parser and handler.
 */
public class SAXService {

    /**
     * Log tag taken from the SAXException class name, not from this class.
     */
    private final String TAG = SAXException.class.getName();
    
    /**
     * Connect and read timeout in milliseconds for the two XML fetch paths;
     * onGetPointXMLInputStream sets its own 5000 ms instead.
     */
    private final int TIMEOUT = 10000;

    /**
     * Returns false for null or empty input; otherwise true only when the whole string is digits
     * with at most one dot, so "12", "3.5" and ".5" pass while "1.2.3" and "-1" fail.
     */
    private boolean isDecimal(String str) {
        if (str == null || "".equals(str)) return false;
        Pattern pattern = Pattern.compile("[0-9]*(\\.?)[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Returns parser input built from the unpacked payload, or null when the status is not 200,
     * the tags don't give a usable range, or any step throws; exceptions are printed and never
     * reach the caller.
     */
    public InputSource onGetGZIPXMLInputStream(String filePath) {

        InputSource inputSource = null;

        try {

            URLConnection connection;

            // Counts the URL as upload traffic: a 250-byte URL adds 0.25. This runs before
            // connecting, so it counts even when the request fails.
            MyApplication.traffic_statistics_sum += (filePath.getBytes().length / 1000.0);

            URL url = new URL(filePath);
            connection = url.openConnection();

            HttpURLConnection httpConnection = (HttpURLConnection) connection;

            httpConnection.setConnectTimeout(TIMEOUT);
            httpConnection.setReadTimeout(TIMEOUT);

            // getResponseCode is what sends the request, so the timeouts must be set before it.
            int resultCode = httpConnection.getResponseCode();

            {
                Log.v(TAG + "---->链接访问状态", resultCode+"");
            }

            if (resultCode == HttpURLConnection.HTTP_OK) {

                InputStream in = httpConnection.getInputStream();
                BufferedReader bReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

                String results = "";
                String line = null;

                // Each line is trimmed and appended with no separator, so line breaks disappear
                // and Base64 text split across lines joins into one run.
                while ((line = bReader.readLine()) != null) {
                    results += line.trim();
                }
                bReader.close();

                // Encodes with the platform default charset and decodes as UTF-8; on Android the
                // default is UTF-8, so the text comes through unchanged.
                String results1 = new String(results.getBytes(), "UTF-8");

                // Response size is counted the same way: a 4000-byte reply adds 4.0.
                MyApplication.traffic_statistics_sum += (results1.getBytes().length / 1000.0);

                // 数据起始位置（跳过 <ns:return> 标签）
                int pos1 = results1.indexOf("<ns:return>") + "<ns:return>".length();

                // pos1 already points just past the opening tag: if the tag starts at index 38,
                // pos1 is 38 + 11 = 49, and the payload runs from there up to the closing tag
                // found here.
                int pos2 = results1.indexOf("</ns:return>");

                // The payload is unpacked only when the closing tag comes after the start
                // position; otherwise inputSource stays null.
                if (pos1 > 0 && pos2 > 0 && pos2 > pos1) {

                    /**
                     * SAX服务器数据解压，并且转码
                     */
                    byte[] result_byte = GZipUtils.decompress(Base64.decode(results1.substring(pos1, pos2)));
                    // The order matters: Base64 decoding comes first, then gunzip, and the
                    // resulting bytes are read as UTF-8 XML text.
                    String resultString = new String(result_byte, "UTF-8");

                    System.out.println(TAG + "--->解压之后的数据:"+resultString);
                    StringReader stringReader = new StringReader(resultString);
                    // A character-stream InputSource means the parser reads decoded characters, so
                    // an encoding declaration inside the XML does not change how the text is
                    // decoded.
                    inputSource = new InputSource(stringReader);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return inputSource;
    }

    /**
     * Fetches an uncompressed XML body with no <ns:return> unwrapping. Returns null on a non-200
     * status or on a URL or I/O error; other runtime exceptions are not caught here.
     */
    public InputSource onGetXMLInputStream(String filePath) {

        URLConnection connection;

        InputSource inputSource = null;

        try {

            // The URL size goes into the traffic counter before connecting, as on the gzip path.
            MyApplication.traffic_statistics_sum += (filePath.getBytes().length / 1000.0);

            URL url = new URL(filePath);
            connection = url.openConnection();

            HttpURLConnection httpConnection = (HttpURLConnection) connection;

            httpConnection.setConnectTimeout(TIMEOUT);
            httpConnection.setReadTimeout(TIMEOUT);

            int resultCode = httpConnection.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {

                InputStream in = httpConnection.getInputStream();
                BufferedReader bReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

                String results = "";
                String line = null;

                while ((line = bReader.readLine()) != null) {
                    // Lines are trimmed and joined without separators, so whitespace between
                    // elements is dropped before parsing.
                    results = results + line.trim();
                }
                bReader.close();

                MyApplication.traffic_statistics_sum += (results.getBytes().length / 1000.0);

                // Every "&amp;" becomes "#" before parsing, so handlers see "#" wherever the body
                // had an escaped ampersand.
                results = results.replace("&amp;", "#");

                String results1 = new String(results.getBytes(), "UTF-8");

                Log.e(TAG, "GetXMLInput =" + results1);

                StringReader stringReader = new StringReader(results1);// 将字符串转换为一个流(char数据流)。

                inputSource = new InputSource(stringReader);

                // The InputSource class allows a SAX application to
                // encapsulate information about an input source in a single
                // object

            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return inputSource;
    }

    /**
     * 得到登录返回对象
     * 
     * @param filePath
     * @return
     */
    public LoginResultBean onGetLoginResultBean(String filePath) {

        LoginResultBean login_result = null;

        // Gzip path: a null input means the fetch or the unpacking failed, and the method then
        // returns null without parsing.
        InputSource inputSource = onGetGZIPXMLInputStream(filePath);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                LoginResltHandle mlogin_reslt_handle = new LoginResltHandle();

                xmlreader.setContentHandler(mlogin_reslt_handle);

                xmlreader.parse(inputSource);
                // The handler field is read only after parse returns normally; any exception skips
                // this line and leaves null.
                login_result = mlogin_reslt_handle.login_result;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return login_result;
    }

    /**
     * 得到广告信息返回对象
     * 
     * @param filePath
     * @return
     */
    public AdidentifyInfoBean onGetAdidentifyInfoBean(String filePath) {

        AdidentifyInfoBean adinfo = null;

        // Same gzip fetch-and-parse sequence as the login method, with the ad handler.
        InputSource inputSource = onGetGZIPXMLInputStream(filePath);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                AdidentifyHandle adIdentifyHandle = new AdidentifyHandle();

                xmlreader.setContentHandler(adIdentifyHandle);

                xmlreader.parse(inputSource);
                // If parsing throws, adinfo stays null even when part of the document was already
                // read.
                adinfo = adIdentifyHandle.adinfo;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return adinfo;
    }

    /**
     * 得到终端当前位置的经纬度
     * 
     * @param url
     * @return
     */
    public MapLonLatBean onGetMPCPhoneLonLat(String url) {

        MapLonLatBean lonlat = null;

        // Plain XML path, so the reply is expected as a bare XML body rather than Base64 gzip
        // wrapped in <ns:return>.
        InputSource inputSource = onGetXMLInputStream(url);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                MpcLonLatHandle mpclonlathandle = new MpcLonLatHandle();

                xmlreader.setContentHandler(mpclonlathandle);

                xmlreader.parse(inputSource);
                // Takes the handler's single latlon object; the list variant below reads a list
                // field from a different handler.
                lonlat = mpclonlathandle.latlon;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return lonlat;
    }

    /**
     * 得到经纬度列表
     * 
     * @param url
     * @return
     */
    public List<MapLonLatBean> onGetMapPhoneLonLat(String url) {

        List<MapLonLatBean> list = null;

        // Plain XML path as well; a failed fetch returns null rather than an empty list.
        InputSource inputSource = onGetXMLInputStream(url);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                MapLonLatHandle maplonlathandle = new MapLonLatHandle();

                xmlreader.setContentHandler(maplonlathandle);

                xmlreader.parse(inputSource);
                // The list is whatever the handler collected; when parsing throws, the caller gets
                // null instead.
                list = maplonlathandle.list;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * 得到视频错误上报返回对象
     * 
     * @param url
     * @return
     */
    public VideoErrorUpBean onGetVideoErrorUpBean(String url) {

        VideoErrorUpBean reult = null;

        // Gzip path; returns the handler's result bean, or null when fetching or parsing fails.
        InputSource inputSource = onGetGZIPXMLInputStream(url);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                VideoErrorUpHandler handler = new VideoErrorUpHandler();

                xmlreader.setContentHandler(handler);

                xmlreader.parse(inputSource);
                reult = handler.result;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return reult;
    }

    /**
     * Gzip path returning the handler's category list, or null when fetching or parsing fails.
     */
    public LinkedList<VideoCategoryBean> onGetColorfulVideoCategory(String url) {

        LinkedList<VideoCategoryBean> reult = null;

        InputSource inputSource = onGetGZIPXMLInputStream(url);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                VideoCategoryHandler handler = new VideoCategoryHandler();

                xmlreader.setContentHandler(handler);

                xmlreader.parse(inputSource);
                reult = handler.result;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return reult;
    }

    /**
     * Gzip path returning the string the handler collects from the reply, or null on any failure.
     */
    public String getVideoRtsp(String url) {

        String results = null;

        InputSource inputSource = onGetGZIPXMLInputStream(url);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                GetRtspHandler handler = new GetRtspHandler();

                xmlreader.setContentHandler(handler);

                xmlreader.parse(inputSource);
                results = handler.result;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return results;
    }

    /**
     * Returns a string rather than parser input: null when filePath is null, null on a non-200
     * status or a connection error, an empty string for an empty body, the raw joined body when no
     * usable <ns:return> range is found, and otherwise the unpacked UTF-8 text with "&amp;"
     * replaced by "#".
     */
    public String onGetPointXMLInputStream(String filePath) {

        String results = null;

        URLConnection connection = null;

        HttpURLConnection httpConnection = null;

        InputStream in = null;

        BufferedReader bReader = null;

        // Traffic is collected locally and added to the shared counter once in the finally block,
        // so it is recorded even when a later step throws.
        double sum_temp = 0;

        // Checked before anything else so the byte count below cannot run on null.
        if (filePath == null) return null;

        sum_temp += (filePath.getBytes().length / 1000.0);

        URL url = null;

        try {
            url = new URL(filePath);
            // When HttpUrlUtil.wl_type is 1 the request goes through a fixed HTTP proxy; any other
            // value connects directly.
            if (HttpUrlUtil.wl_type == 1) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
                connection = url.openConnection(proxy);
            } else {
                connection = url.openConnection();
            }

            httpConnection = (HttpURLConnection) connection;
            // Shorter 5000 ms timeouts than the TIMEOUT constant used by the XML paths.
            httpConnection.setConnectTimeout(5000);
            httpConnection.setReadTimeout(5000);
            int resultCode = httpConnection.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                in = httpConnection.getInputStream();
                bReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

                String line = null;
                // Set to empty only after a 200 status, so a failed status still returns null.
                results = "";
                while ((line = bReader.readLine()) != null) {
                    results += line.trim();
                }

                if (results != null && results.length() > 0) {
                    sum_temp += (results.getBytes().length / 1000.0);

                    // Here the positions are the tag starts; the tag length is added only after
                    // the range check, unlike the gzip XML path.
                    int pos1 = results.indexOf("<ns:return>");

                    int pos2 = results.indexOf("</ns:return>");

                    // An opening tag at index 0 fails pos1 > 0, so a body that starts with the tag
                    // is returned raw.
                    if (pos1 > 0 && pos2 > 0 && pos2 > pos1) {

                        pos1 = pos1 +"<ns:return>".length();
                        /**
                         * SAX服务器数据解压，并且转码
                         */
                        byte[] result_byte = GZipUtils.decompress(Base64.decode(results.substring(pos1, pos2).trim()));
                        // If Base64 decoding or gunzip throws, results still holds the raw joined
                        // body and that is what gets returned.
                        results = new String(result_byte, "UTF-8");

                        // Same "&amp;" to "#" replacement as the plain XML path, applied after
                        // unpacking.
                        results = results.replace("&amp;", "#");
                        Log.v("服务器返回的xml内容", results);
                        System.out.println("服务器返回的xml内容:" + results);

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // With a 200-byte URL and a 3000-byte reply, sum_temp is 0.2 + 3.0 = 3.2.
            MyApplication.traffic_statistics_sum += sum_temp; // 流量累计

            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reader, stream and connection are released on every path; close failures are only
            // printed.
            if (httpConnection != null) httpConnection.disconnect();
        }

        return results;
    }

    public ArrayList<MonitoryPointBean> onGetMonitoryPointList(String filePath) {

        // Starts as an empty list, so callers never receive null, even when the fetch fails.
        ArrayList<MonitoryPointBean> monitorypoint_list = new ArrayList<MonitoryPointBean>();

        // The unpacked payload is treated as JSON with a top-level "list" array.
        String jsonString = onGetPointXMLInputStream(filePath);

        if (jsonString != null && jsonString.length() > 0) {

            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                // A missing "list" key throws JSONException, which is caught below and leaves the
                // list empty.
                JSONArray jsonArray = jsonObject.getJSONArray("list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each key is read only if present, so absent fields keep the bean's defaults.
                    JSONObject pointJson = (JSONObject) jsonArray.opt(i);
                    MonitoryPointBean point = new MonitoryPointBean();

                    if (pointJson.has("puid_ChinaelNo")) {
                        point.puid_chinaelno = pointJson.getString("puid_ChinaelNo");
                    }

                    if (pointJson.has("videoAdd")) {
                        point.add = pointJson.getString("videoAdd");
                    }

                    if (pointJson.has("videoDirection")) {
                        point.direction = pointJson.getString("videoDirection");
                    }

                    if (pointJson.has("videoId")) {
                        point.id = pointJson.getInt("videoId");
                    }

                    if (pointJson.has("videoInCityid")) {
                        point.cityid = pointJson.getInt("videoInCityid");
                    }

                    if (pointJson.has("videoInCountyId")) {
                        point.countyid = pointJson.getInt("videoInCountyId");
                    }

                    if (pointJson.has("videoInroad1Id")) {
                        point.roadid1 = pointJson.getInt("videoInroad1Id");
                    }

                    if (pointJson.has("videoInroad2Id")) {
                        point.roadid2 = pointJson.getInt("videoInroad2Id");
                    }

                    if (pointJson.has("videoLon")) {
                        // Longitude and latitude are read as strings and parsed, so numeric text
                        // such as "116.4" works; non-numeric text throws NumberFormatException.
                        point.lon = Double.valueOf(pointJson.getString("videoLon"));
                    }

                    if (pointJson.has("videoLat")) {
                        point.lat = Double.valueOf(pointJson.getString("videoLat"));
                    }

                    if (pointJson.has("videoName")) {
                        point.name = pointJson.getString("videoName");
                    }

                    String name = point.name;

                    // Uses the non-short-circuit | operator, so both range tests always run. A
                    // name starting with an ASCII letter gets that letter lowercased, e.g. "Xinhua
                    // Rd" gives "x"; any other first character goes to ContoEn.getFirstSpell.
                    if (name.length() > 0 && ((name.charAt(0) >= 'a' && name.charAt(0) <= 'z') | (name.charAt(0) >= 'A' && name.charAt(0) <= 'Z'))) {
                        point.name_pingyin = String.valueOf(name.charAt(0)).toLowerCase();
                    } else {
                        point.name_pingyin = ContoEn.getFirstSpell(name);
                    }

                    if (pointJson.has("videoOnlineFlg")) {
                        point.isonline = pointJson.getInt("videoOnlineFlg");
                    }
                    if (pointJson.has("videoinrange")) {
                        point.videoinrange = pointJson.getInt("videoinrange");
                    }
                    if (pointJson.has("fcategoryid")) {
                        point.categoryid = pointJson.getInt("fcategoryid");
                    }

                    // Points are added one by one, so if one element fails, the points before it
                    // stay in the returned list and the rest are skipped.
                    monitorypoint_list.add(point);
                }
            } catch (JSONException e) {
                // Both exception types end the loop early; the partly filled list is still
                // returned.
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return monitorypoint_list;
    }

    /**
     * 得到个区县各自的城区数组
     * 
     * @param filePath
     * @return
     */
    public LinkedList<GeQuXianBean> onGetGeQuXianList(String filePath) {

        LinkedList<GeQuXianBean> gequxian_list = null;

        // Gzip path; returns the handler's county list, or null when the fetch or the parse fails.
        InputSource inputSource = onGetGZIPXMLInputStream(filePath);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                GeQuXianHandle gequxianhandler = new GeQuXianHandle();

                xmlreader.setContentHandler(gequxianhandler);

                xmlreader.parse(inputSource);
                gequxian_list = gequxianhandler.gequxian_list;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return gequxian_list;
    }

    /**
     * 得到发送主动奖励活动信息对象
     * 
     * @param filePath
     * @return
     */
    public ActionSendBean onGetActionSendBean(String filePath) {

        ActionSendBean actionsend = null;

        // Gzip path, the same sequence as the other single-bean methods.
        InputSource inputSource = onGetGZIPXMLInputStream(filePath);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                ActionSendHandle actionsendhandle = new ActionSendHandle();

                xmlreader.setContentHandler(actionsendhandle);

                xmlreader.parse(inputSource);
                // Null unless parse completes without throwing.
                actionsend = actionsendhandle.actionsend;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return actionsend;
    }

    /**
     * 获取商家搜索列表
     * 
     * @return
     */
    public SearchPoiResultBean onGetMapPoiList(String url) {

        SearchPoiResultBean poi_result = null;

        // Plain XML path; the search result comes back as a bare XML body.
        InputSource inputSource = onGetXMLInputStream(url);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                MapPoiListHandler handler = new MapPoiListHandler();

                xmlreader.setContentHandler(handler);

                xmlreader.parse(inputSource);

                // The handler's result is taken only after the whole document has been parsed.
                poi_result = handler.result;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return poi_result;
    }

    /**
     * 得到各区县的道路信息
     * 
     * @param filePath
     * @return
     */
    public Map<String, RoadInCountyBean> onGetRoadInCountList(String filePath) {

        Map<String, RoadInCountyBean> roadincount_map = null;

        // Gzip path; the handler fills a map, which is returned whole or as null on failure.
        InputSource inputSource = onGetGZIPXMLInputStream(filePath);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                RoadInCountHandle roadincounthandle = new RoadInCountHandle();

                xmlreader.setContentHandler(roadincounthandle);

                xmlreader.parse(inputSource);
                roadincount_map = roadincounthandle.roadincount_map;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return roadincount_map;
    }

    /**
     * 得到推荐返回码
     * 
     * @param filePath
     * @return
     */
    public int onGetRecommand(String filePath) {

        InputSource inputSource = onGetGZIPXMLInputStream(filePath);

        // 0 is returned when the fetch or the parse fails, so callers cannot tell a failure from a
        // reply whose code is 0.
        int return_code = 0;

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                RecommandHandle recommandhandle = new RecommandHandle();

                xmlreader.setContentHandler(recommandhandle);

                xmlreader.parse(inputSource);
                // The code comes from the handler's int field once the parse completes.
                return_code = recommandhandle.return_code;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return return_code;
    }

    /**
     * 得到通用返回对象
     * 
     * @param urlpath
     * @return
     */
    public XmlReturnBean getXmlBaseReturn(String urlpath) {

        XmlReturnBean result = null;

        // Gzip path; unlike most methods here, a null input is logged before null is returned.
        InputSource inputSource = onGetGZIPXMLInputStream(urlpath);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                XmlReturnHandler handler = new XmlReturnHandler();

                xmlreader.setContentHandler(handler);

                xmlreader.parse(inputSource);
                result = handler.result;

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Logged only when the fetch or the unpacking produced nothing; parse errors are
            // printed in the catch above instead.
            Log.e("SAXSERVICE---->getXmlBaseReturn", "input == null");
        }

        return result;
    }

    /**
     * 得到个人中心
     * 
     * @param urlpath
     * @return
     */
    public PersonInfoBean getPersonInfoReturn(String urlpath) {

        PersonInfoBean result = null;

        // Gzip path, parsed with the person-info handler; null input is logged below.
        InputSource inputSource = onGetGZIPXMLInputStream(urlpath);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                PersonInfoHandler handler = new PersonInfoHandler();

                xmlreader.setContentHandler(handler);

                xmlreader.parse(inputSource);

                result = handler.result;

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.e("SAXSERVICE---->getPersonInfoReturn", "input == null");
        }

        return result;
    }

    public GoldBoxBean getGoldBoxReturn(String urlpath) {

        // Same gzip fetch, parse and null-input logging as getPersonInfoReturn, with the gold-box
        // handler.
        GoldBoxBean result = null;

        InputSource inputSource = onGetGZIPXMLInputStream(urlpath);

        if (inputSource != null) {

            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser parse = null;

            try {
                parse = spf.newSAXParser();

                XMLReader xmlreader = parse.getXMLReader();

                GoldBoxHandler handler = new GoldBoxHandler();

                xmlreader.setContentHandler(handler);

                xmlreader.parse(inputSource);

                result = handler.result;

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Logs under the same tag text as getPersonInfoReturn when no input is available.
            Log.e("SAXSERVICE---->getPersonInfoReturn", "input == null");
        }

        return result;
    }

}
