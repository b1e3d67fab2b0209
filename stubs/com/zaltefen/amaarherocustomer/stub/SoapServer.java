// Stand-in for the app's SOAP web service: the .NET ASMX service that R.string.URL names
// (http://127.0.0.1:8765/amaarhero/Service.asmx, namespace http://tempuri.org/) and the picture folders
// it serves under /amaarhero/. Written for this project from the app's callers; it answers every method
// the app calls in the DataSet shape the app parses, from data held in memory and seeded from
// stubs/server-data.txt, and serves generated placeholder pictures for the URLs its rows point at.
package com.zaltefen.amaarherocustomer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoapServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    public static final int DEFAULT_PORT = 8765;
    private static final String NS = "http://tempuri.org/";
    private static final String MARKER = "AmaarHero SOAP stand-in";
    private static final Pattern FRAME = Pattern.compile("/(\\d+)\\.(jpg|png)$");
    private static SoapServer shared;

    private final HttpServer server;          // null for a handle on a server started by another class loader
    private final ExecutorService pool;
    private final int port;
    private final String base;                // http://127.0.0.1:<port>/amaarhero/
    private final Map<String, byte[]> pictureCache = new ConcurrentHashMap<>();
    private volatile Set<String> pictures = Collections.emptySet();
    // state, guarded by this
    private Map<String, List<Map<String, String>>> data;
    private final Map<String, String> answers = new HashMap<>();          // BuyerCode|QID -> OptionID
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private final Map<String, Map<String, String>> submissions = new LinkedHashMap<>();
    private int nextApplicationId;

    private SoapServer(HttpServer server, ExecutorService pool, int port) {
        this.server = server;
        this.pool = pool;
        this.port = port;
        this.base = "http://127.0.0.1:" + port + "/amaarhero/";
    }

    // ------------------------------------------------------------------ life cycle

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh seed data. */
    public static SoapServer start(int port) {
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "soap-stub");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 32);
            SoapServer s = new SoapServer(http, pool, http.getAddress().getPort());
            s.reset();
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            pool.shutdownNow();
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /**
     * Starts the server once on 8765 and returns the running instance on later calls. When the port is
     * already held by this stand-in started elsewhere (another class loader, or the start command), returns a
     * handle on it: its reset() goes over HTTP; enquiries(), submissions() and passwordOf() need an own server.
     */
    public static synchronized SoapServer startShared() {
        if (shared != null) return shared;
        try {
            shared = start(DEFAULT_PORT);
        } catch (UncheckedIOException e) {
            if (!(e.getCause() instanceof BindException) || !isStubAt(DEFAULT_PORT)) throw e;
            shared = new SoapServer(null, null, DEFAULT_PORT);
        }
        return shared;
    }

    public void stop() {
        synchronized (SoapServer.class) {
            if (shared == this) shared = null;
        }
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** The service address the app posts to (R.string.URL when the port is 8765). */
    public String serviceUrl() {
        return base + "Service.asmx";
    }

    public static void main(String[] args) throws InterruptedException {
        SoapServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(MARKER + " listening on " + s.serviceUrl());
        new CountDownLatch(1).await();
    }

    private static boolean isStubAt(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/amaarhero/Service.asmx").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(MARKER);
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ state for tests

    /** Back to the seed data: forgets enquiries, answers, submissions and password resets. */
    public void reset() {
        if (server == null) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(base + "_stub/reset").openConnection();
                c.setRequestMethod("POST");
                c.getResponseCode();
                c.disconnect();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return;
        }
        Map<String, List<Map<String, String>>> seed = load(base);
        Set<String> pics = new HashSet<>();
        for (List<Map<String, String>> table : seed.values())
            for (Map<String, String> row : table)
                for (String v : row.values()) addPicture(pics, v);
        for (Map<String, String> m : seed.getOrDefault("Model", List.of())) {
            String folder = m.get("ServerURL") + m.get("ImgFolderName").trim() + "/";
            addPicture(pics, folder + m.get("DefaultImage"));
            if ("true".equalsIgnoreCase(m.get("FullViewImage")))
                for (int i = 1; i <= 24; i++) addPicture(pics, folder + i + ".jpg");
        }
        synchronized (this) {
            data = seed;
            answers.clear();
            for (Map<String, String> a : seed.getOrDefault("Answer", List.of()))
                answers.put(key(a.get("BuyerCode"), a.get("QID")), a.get("OptionID"));
            enquiries.clear();
            submissions.clear();
            nextApplicationId = 1001;
        }
        pictures = pics;
    }

    /** The stored enquiries (request properties plus application_id), oldest first. */
    public synchronized List<Map<String, String>> enquiries() {
        own();
        return new ArrayList<>(enquiries);
    }

    /** The stored assessment forms by BuyerCode (request properties plus Score). */
    public synchronized Map<String, Map<String, String>> submissions() {
        own();
        return new LinkedHashMap<>(submissions);
    }

    /** Current password of an assessor LoginID or a customer BuyerCode, or null. */
    public synchronized String passwordOf(String id) {
        own();
        Map<String, String> r = find("Customer", "BuyerCode", id);
        if (r == null) r = find("Assessor", "LoginID", id);
        return r == null ? null : r.get("_Password");
    }

    private void own() {
        if (server == null) throw new IllegalStateException("the server on port " + port + " belongs to another class loader or process");
    }

    // ------------------------------------------------------------------ data file

    /** Reads the data file: "[Table]", a header line, then rows of "|"-separated cells. */
    static Map<String, List<Map<String, String>>> load(String base) {
        String override = System.getProperty("stub.data");
        Path file = Paths.get(override != null ? override : "stubs/server-data.txt");
        List<String> lines;
        try {
            if (Files.exists(file)) {
                lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            } else {
                InputStream in = SoapServer.class.getResourceAsStream("/server-data.txt");
                if (in == null) throw new IOException("no " + file.toAbsolutePath() + " (set -Dstub.data=<file>)");
                try (in) {
                    lines = List.of(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        List<Map<String, String>> table = null;
        String[] header = null;
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.trim().endsWith("]")) {
                table = new ArrayList<>();
                tables.put(line.trim().substring(1, line.trim().length() - 1), table);
                header = null;
            } else if (table != null && header == null) {
                header = line.trim().split("\\|", -1);
            } else if (table != null) {
                String[] cells = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++)
                    row.put(header[i].trim(), i < cells.length ? cells[i].trim().replace("{base}", base) : "");
                table.add(row);
            }
        }
        return tables;
    }

    private void addPicture(Set<String> pics, String url) {
        if (url != null && url.startsWith(base) && url.matches("(?i).*\\.(jpg|png)")) pics.add(URI.create(url).getPath());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String verb = ex.getRequestMethod();
            if ("POST".equals(verb) && path.toLowerCase().endsWith(".asmx")) {
                soap(ex);
            } else if ("POST".equals(verb) && path.equals("/amaarhero/_stub/reset")) {
                reset();
                send(ex, 200, "text/plain; charset=utf-8", "reset".getBytes(StandardCharsets.UTF_8));
            } else if (("GET".equals(verb) || "HEAD".equals(verb)) && pictures.contains(path)) {
                byte[] img = pictureCache.computeIfAbsent(path, SoapServer::placeholder);
                send(ex, 200, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", img);
            } else if ("GET".equals(verb) && path.toLowerCase().endsWith(".asmx")) {
                // A GET on the service address answers one plain text line with the marker that
                // isStubAt looks for, whereas an ASMX service answers such a GET with an HTML help
                // page.
                send(ex, 200, "text/plain; charset=utf-8", (MARKER + ": POST SOAP 1.1 requests here.\n").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/xml; charset=utf-8", fault("soap:Server", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    private void soap(HttpExchange ex) throws IOException {
        String method;
        Map<String, String> props = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
            NodeList bodies = doc.getElementsByTagNameNS("*", "Body");
            Element call = bodies.getLength() == 0 ? null : firstElement(bodies.item(0));
            if (call == null) throw new IllegalArgumentException("no element in soap:Body");
            // The method is named by the first element in soap:Body, and the SOAPAction header is
            // not read, whereas an ASMX service by default picks the method by that header.
            method = call.getLocalName();
            for (Element p = firstElement(call); p != null; p = nextElement(p))
                if (!"true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")))
                    props.put(p.getLocalName(), p.getTextContent());
        } catch (Exception e) {
            send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "Bad request: " + e.getMessage()));
            return;
        }
        List<Map<String, String>> rows;
        synchronized (this) {
            rows = call(method, props);
        }
        if (rows == null) {
            send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client",
                    "Server did not recognize the value of HTTP Header SOAPAction: " + NS + method + "."));
        } else {
            send(ex, 200, "text/xml; charset=utf-8", envelope(dataSet(method, rows)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    private static Element nextElement(Node node) {
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    // ------------------------------------------------------------------ wire format

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static byte[] fault(String code, String message) {
        return envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(message)
                + "</faultstring><detail /></soap:Fault>").getBytes(StandardCharsets.UTF_8);
    }

    /** mResponse > mResult > (schema, diffgram > NewDataSet > Table rows); no rows = an empty mResponse. */
    static String dataSet(String method, List<Map<String, String>> rows) {
        if (rows.isEmpty()) return "<" + method + "Response xmlns=\"" + NS + "\" />";
        Set<String> columns = new LinkedHashSet<>();
        for (Map<String, String> r : rows) columns.addAll(r.keySet());
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(method).append("Response xmlns=\"").append(NS).append("\"><").append(method).append("Result>");
        sb.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">")
                .append("<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\">")
                .append("<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:element name=\"Table\">")
                .append("<xs:complexType><xs:sequence>");
        for (String c : columns)
            sb.append("<xs:element name=\"").append(c).append("\" type=\"xs:string\" minOccurs=\"0\" />");
        sb.append("</xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType></xs:element></xs:schema>");
        sb.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"")
                .append(" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">");
        for (int i = 0; i < rows.size(); i++) {
            sb.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
            for (Map.Entry<String, String> col : rows.get(i).entrySet()) {
                String v = col.getValue() == null ? "" : col.getValue();
                if (v.isEmpty()) sb.append('<').append(col.getKey()).append(" />");
                else sb.append('<').append(col.getKey()).append('>').append(esc(v)).append("</").append(col.getKey()).append('>');
            }
            sb.append("</Table>");
        }
        sb.append("</NewDataSet></diffgr:diffgram></").append(method).append("Result></").append(method).append("Response>");
        return sb.toString();
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: if (ch >= 0x20 || ch == '\n' || ch == '\r' || ch == '\t') sb.append(ch);
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ the methods

    /** The rows for one call (empty = no answer), or null for a method this service does not have. */
    private List<Map<String, String>> call(String m, Map<String, String> p) {
        switch (m) {
            case "GePromotionInfo": return publicRows(data.get("Promotion"));
            case "CheckVersionCode": return checkVersion();
            case "Login_Assessor": {
                Map<String, String> a = find("Assessor", "LoginID", p.get("emp_id"));
                boolean ok = a != null && a.get("_Password").equals(p.get("emp_password")) && "true".equalsIgnoreCase(a.get("IsActive"));
                return ok ? List.of(pub(a)) : List.of();
            }
            case "Login_Customer": {
                Map<String, String> c = find("Customer", "BuyerCode", p.get("BuyerCode"));
                boolean ok = c != null && c.get("_Password").equals(p.get("Password"));
                return ok ? List.of(pub(c)) : List.of();
            }
            case "ForgetPassword": return forgetPassword(p.get("input_value"), p.get("value_type"));
            case "GetAllProductList":
            case "GetAllModelList": return publicRows(data.get("Model"));
            case "GetProductSpecification": return filter("Spec", "_ModelID", p.get("ModelID"));
            case "GetAllDistrictList": return publicRows(data.get("District"));
            case "GetAllDistrictByDivision": return filter("District", "DivisionID", p.get("selectedDivisionID"));
            case "GetAllThanaList": return filter("Thana", "DistID", p.get("DistID"));
            case "FindDealer": return filter("Dealer", "_DistID", p.get("distId"));
            case "SaveEnquiryData": return saveEnquiry(p);
            case "GetCreditPartyLedgerSummary": return filter("Ledger", "BuyerCode", p.get("BuyerCode"));
            case "GetOrderInfo": return filter("Order", "_BuyerCode", p.get("BuyerCode"));
            case "GetTransactionDetails": return filter("Transaction", "_BuyerCode", p.get("BuyerCode"));
            case "GetDocumentList": return filter("Document", "_BuyerCode", p.get("BuyerCode"));
            case "GetInstectorID": {
                Map<String, String> a = find("Assessor", "LoginID", p.get("LoginID"));
                return a == null ? List.of() : List.of(row("ID", a.get("_InspectorID")));
            }
            case "GetCustomerInfoForAssessment": {
                Map<String, String> c = find("Customer", "BuyerCode", p.get("CustCode"));
                String ins = trim(p.get("InsID"));
                if (c == null || (!ins.isEmpty() && find("Assessor", "_InspectorID", ins) == null)) return List.of();
                return List.of(row("Name", c.get("FullName"), "Address", c.get("_Address"), "Phone", c.get("_Mobile"),
                        "isSubmitted", c.get("_isSubmitted")));
            }
            case "GetCreditAssesmentQuestions": return questions(trim(p.get("QID")), p.get("BuyerCode"));
            case "InsertUpdateCreditAssAnswer": return saveAnswer(p.get("BuyerCode"), trim(p.get("QID")), trim(p.get("OptionID")));
            case "SaveAssesmentSubmitAns": return submit(p);
            default: return null;
        }
    }

    private List<Map<String, String>> checkVersion() {
        Map<String, String> latest = null;
        for (Map<String, String> v : data.get("Version"))
            if (latest == null || Double.parseDouble(v.get("VersionCode")) > Double.parseDouble(latest.get("VersionCode"))) latest = v;
        return latest == null ? List.of() : List.of(pub(latest));
    }

    /** value_type "buyercode" (a BuyerCode, or an assessor LoginID) or "mobile"; the new password is the
     *  last 4 digits of the account's mobile number. */
    private List<Map<String, String>> forgetPassword(String value, String type) {
        String v = trim(value);
        if (v.isEmpty()) return List.of();
        Map<String, String> account = null;
        String mobile = null;
        if ("buyercode".equalsIgnoreCase(type)) {
            account = find("Customer", "BuyerCode", v);
            if (account != null) mobile = account.get("_Mobile");
            else if ((account = find("Assessor", "LoginID", v)) != null) mobile = account.get("Phone");
        } else if ("mobile".equalsIgnoreCase(type)) {
            String digits = v.replaceAll("\\D", "").replaceFirst("^88", "");
            for (Map<String, String> c : data.get("Customer"))
                if (c.get("_Mobile").equals(digits)) account = c;
            if (account == null)
                for (Map<String, String> a : data.get("Assessor"))
                    if (a.get("Phone").equals(digits)) account = a;
            if (account != null) mobile = digits;
        }
        if (account == null || mobile == null || mobile.length() < 4) return List.of();
        account.put("_Password", mobile.substring(mobile.length() - 4));
        String masked = mobile.substring(0, 3) + "*****" + mobile.substring(mobile.length() - 3);
        return List.of(row("Status", "1", "Message", "A new password has been sent by SMS to " + masked + "."));
    }

    private List<Map<String, String>> saveEnquiry(Map<String, String> p) {
        if (trim(p.get("customer_name")).isEmpty() || trim(p.get("customer_phone")).isEmpty()) return List.of();
        String id = String.valueOf(nextApplicationId++);
        Map<String, String> e = new LinkedHashMap<>(p);
        e.put("application_id", id);
        enquiries.add(e);
        return List.of(row("application_id", id));
    }

    private List<Map<String, String>> questions(String qid, String buyer) {
        Map<String, String> q = find("Question", "QID", qid);
        if (q == null || find("Customer", "BuyerCode", buyer) == null) return List.of();
        List<Map<String, String>> options = new ArrayList<>();
        for (Map<String, String> o : data.get("Option"))
            if (o.get("QID").equals(q.get("QID"))) options.add(o);
        String ans = answers.getOrDefault(key(buyer, q.get("QID")), "0");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : options)
            rows.add(row("QID", q.get("QID"), "Ques", q.get("Ques"), "Weightage", q.get("Weightage"),
                    "Option_num", String.valueOf(options.size()), "Ans_ID", ans, "OptionID", o.get("OptionID"),
                    "Options", o.get("Options"), "Optionweight", o.get("Optionweight")));
        return rows;
    }

    /** Saved only for a known buyer and an option of that question; otherwise no row. */
    private List<Map<String, String>> saveAnswer(String buyer, String qid, String optionId) {
        Map<String, String> c = find("Customer", "BuyerCode", buyer);
        Map<String, String> o = find("Option", "OptionID", optionId);
        if (c == null || o == null || !o.get("QID").equals(qid)) return List.of();
        answers.put(key(c.get("BuyerCode"), qid), optionId);
        return List.of(row("BuyerCode", c.get("BuyerCode"), "QID", qid, "OptionID", optionId, "Status", "1"));
    }

    /** Stores the form, marks the buyer assessed and answers with the score of the saved options. */
    private List<Map<String, String>> submit(Map<String, String> p) {
        Map<String, String> c = find("Customer", "BuyerCode", p.get("BuyerCode"));
        if (c == null) return List.of();
        String buyer = c.get("BuyerCode");
        int answered = 0, score = 0;
        for (Map<String, String> q : data.get("Question")) {
            Map<String, String> o = find("Option", "OptionID", answers.get(key(buyer, q.get("QID"))));
            if (o == null) continue;
            answered++;
            score += Integer.parseInt(o.get("Optionweight")) * Integer.parseInt(q.get("Weightage"));
        }
        Map<String, String> form = new LinkedHashMap<>(p);
        form.put("Score", String.valueOf(score));
        submissions.put(buyer, form);
        c.put("_isSubmitted", "1");
        return List.of(row("BuyerCode", buyer, "Answered", String.valueOf(answered), "Score", String.valueOf(score),
                "Status", "1", "Message", "Assessment submitted."));
    }

    // ------------------------------------------------------------------ helpers

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String key(String buyer, String qid) {
        return trim(buyer).toUpperCase() + "|" + trim(qid);
    }

    /** The first row of table whose column equals value (trimmed, case-insensitive), or null. */
    private Map<String, String> find(String table, String column, String value) {
        String v = trim(value);
        if (v.isEmpty()) return null;
        for (Map<String, String> r : data.getOrDefault(table, List.of()))
            if (v.equalsIgnoreCase(r.get(column))) return r;
        return null;
    }

    /** The public columns of every row of table whose column equals value. */
    private List<Map<String, String>> filter(String table, String column, String value) {
        String v = trim(value);
        List<Map<String, String>> out = new ArrayList<>();
        if (v.isEmpty()) return out;
        for (Map<String, String> r : data.getOrDefault(table, List.of()))
            if (v.equalsIgnoreCase(r.get(column))) out.add(pub(r));
        return out;
    }

    private static List<Map<String, String>> publicRows(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        if (rows != null) for (Map<String, String> r : rows) out.add(pub(r));
        return out;
    }

    /** A copy without the columns that start with "_". */
    private static Map<String, String> pub(Map<String, String> r) {
        Map<String, String> out = new LinkedHashMap<>();
        r.forEach((k, v) -> { if (!k.startsWith("_")) out.put(k, v); });
        return out;
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    // ------------------------------------------------------------------ pictures

    /** A 320x240 placeholder: a colour from the folder, a simple bike whose wheel base and a marker turn
     *  with the frame number, so the frames of a 360 set differ. */
    static byte[] placeholder(String path) {
        Matcher m = FRAME.matcher(path.toLowerCase());
        int frame = m.find() ? Integer.parseInt(m.group(1)) : 0;
        String set = frame > 0 ? path.substring(0, path.lastIndexOf('/')) : path;
        float hue = (set.hashCode() & 0xffff) / 65535f;
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(hue, 0.25f, 0.97f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.getHSBColor(hue, 0.35f, 0.75f));
        g.fillRect(0, 190, 320, 50);
        double angle = frame > 0 ? 2 * Math.PI * (frame - 1) / 24 : 0;
        int half = 12 + (int) Math.round(70 * Math.abs(Math.cos(angle)));
        g.setColor(Color.DARK_GRAY);
        g.fillOval(160 - half - 28, 134, 56, 56);
        g.fillOval(160 + half - 28, 134, 56, 56);
        g.setColor(Color.getHSBColor(hue, 0.85f, 0.75f));
        g.fillRoundRect(160 - half - 6, 104, 2 * half + 12, 40, 18, 18);
        g.setColor(Color.WHITE);
        g.fillOval(160 + (int) Math.round(110 * Math.sin(angle)) - 9, 40 - (int) Math.round(20 * Math.cos(angle)) - 9, 18, 18);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, path.toLowerCase().endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
