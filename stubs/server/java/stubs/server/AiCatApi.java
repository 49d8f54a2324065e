// Test/run replacement of the app's AiCat backend (not the real server): upgrade package, service
// sites and orders, battery preheat, AI diagnosis and licence recognition (api/AiCatService.kt and
// vm/RecognizeVehicleViewModel.kt), plus a plain stand-in for the IVI open API (vm/IviAuthUrlRequest.kt).
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.server.BackendServer.Kind.ENVELOPE;
import static stubs.server.BackendServer.Kind.RAW;
import static stubs.server.BackendServer.Kind.TRESULT;
import static stubs.server.Http.num;
import static stubs.server.Http.obj;
import static stubs.server.Http.str;
import static stubs.server.Store.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubs.server.Http.ApiError;
import stubs.server.Http.Part;
import stubs.server.Http.Req;

/**
 * Serves the assistant backend's HTTP routes: register binds each path to a handler, and each
 * handler reads a Req and either returns an object for the server to wrap according to the Kind
 * given at registration, or sends its own response through Http and returns null. Service orders,
 * preheat sessions, diagnoses, saved files and IVI tokens live in the shared Store, so one
 * request's changes are seen by later ones. Preheat reports and diagnosis details advance on each
 * poll, so a client sees progress only by polling again. Licence recognition builds every field
 * from the MD5 of the uploaded image, so the same image gives the same licence apart from the
 * inspection year, which also depends on the current year.
 */
final class AiCatApi {
    /**
     * The download, files, permit-recognition and IVI routes are registered without this prefix.
     */
    private static final String API = "/api/v1/assistant";
    /**
     * REQUESTING is answered only on the first poll after a start, and LOW_SOC ends a session
     * whose battery was under 20 when heating began.
     */
    private static final int REQUESTING = 10, HEATING = 1, HEAT_DONE = 2, LOW_SOC = 4;           // VehiclePreheatStatus codes
    /**
     * A diagnosis passes through these values in ascending order; startDiagnosis reuses any task
     * for the vin that has not yet reached D_DONE.
     */
    private static final int D_PENDING = 10, D_SENT = 30, D_CONFIRMED = 40, D_PROCESSING = 60, D_DONE = 80; // vm/DiagnosisStatus values
    /**
     * iviRest accepts only this value in its method header; any other value gets errcode 40004.
     */
    private static final String IVI_METHOD = "base.unicomAuth.licensingHtml5";
    private final BackendServer s;
    private final Store st;

    AiCatApi(BackendServer s) { this.s = s; this.st = s.st; }

    /**
     * Path segments in braces reach handlers through r.args and r.arg in order. The boolean is
     * false only for pkg, download, files and the two IVI routes.
     */
    void register() {
        s.route("GET", API + "/pkg", ENVELOPE, false, this::pkg);
        s.route("GET", "/download/{file}", RAW, false, this::download);
        s.route("GET", "/files/{name}", RAW, false, this::file);
        s.route("GET", API + "/site/all", ENVELOPE, true, r -> st.data.sites);
        s.route("GET", API + "/orders", ENVELOPE, true, this::orders);
        s.route("GET", API + "/order/{id}", ENVELOPE, true, r -> out(r, order(r)));
        s.route("POST", API + "/order", ENVELOPE, true, this::createOrder);
        s.route("DELETE", API + "/order/{id}", ENVELOPE, true, this::cancelOrder);
        s.route("PUT", API + "/evaluate/{id}", ENVELOPE, true, this::evaluate);
        s.route("POST", API + "/remote/heat/reservation", ENVELOPE, true, this::preheat);
        s.route("GET", API + "/remote/heat/reservation", ENVELOPE, true, this::schedule);
        s.route("GET", API + "/remote/heat/report/latest", ENVELOPE, true, this::report);
        s.route("POST", API + "/diagnostics", ENVELOPE, true, this::startDiagnosis);
        s.route("GET", API + "/diagnostics/{id}/detail", ENVELOPE, true, this::diagnosis);
        s.route("POST", "/assistant/driver/permit/recognize", TRESULT, true, this::recognize);
        s.route("POST", "/router/security/token", RAW, false, this::iviToken);
        s.route("POST", "/router/rest", RAW, false, this::iviRest);
    }

    // ---- upgrade ----

    private static String fileName(Pkg p) { return p.name + "-" + p.version + ".apk"; }

    /**
     * The download URL is built from fileName, which uses the stored version, so a version raised
     * by backend.pkgVersion still points at the stored file, with the stored checksum and size.
     */
    private Object pkg(Req r) {
        String name = r.need("name");
        Pkg p = need(find(st.data.packages, x -> x.name.equals(name)), "S0101", "未找到升级包: " + name);
        // A test may publish a newer release with the system property backend.pkgVersion.
        return obj("version", Integer.getInteger("backend.pkgVersion", p.version), "downloadUrl", s.downloadBase() + "/download/" + fileName(p), "checksum", p.checksum,
            "size", (long) p.bytes.length, "mandatoryUpdate", p.mandatoryUpdate, "notes", p.notes);
    }

    /** Serves the package bytes; "Range: bytes=a-b" (or a-, or -n) gets 206 with Content-Range, a bad range 416. */
    private Object download(Req r) throws Exception {
        Pkg p;
        // The lookup uses the full name-version.apk, so any other file name, including one with an
        // overridden version, gets 404.
        synchronized (st) { p = find(st.data.packages, x -> fileName(x).equals(r.args[0])); }
        if (p == null) { Http.send(r.ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(UTF_8)); return null; }
        byte[] b = p.bytes;
        String type = "application/vnd.android.package-archive", range = r.header("Range");
        // Without Range the whole file is sent with 200, and Accept-Ranges tells the client that
        // ranges are served.
        if (range == null) { Http.send(r.ex, 200, type, b, "Accept-Ranges", "bytes"); return null; }
        // Only a single range matches; a header that does not match, or "bytes=-", leaves start at
        // -1 and ends in 416.
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        long start = -1, end = b.length - 1L;
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            // Suffix form: on 1000 bytes, "bytes=-200" gives start 800 and end 999; an n larger
            // than the file clamps start to 0, and n = 0 gives start 1000, which is then refused.
            if (m.group(1).isEmpty()) start = Math.max(0, b.length - Long.parseLong(m.group(2)));
            else { start = Long.parseLong(m.group(1)); if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2))); }
        }
        if (start < 0 || start >= b.length || start > end) {
            Http.send(r.ex, 416, "text/plain;charset=UTF-8", new byte[0], "Content-Range", "bytes */" + b.length);
            return null;
        }
        // end is inclusive, hence end + 1; "bytes=0-" on 1000 bytes sends all 1000 bytes, but with
        // 206 rather than 200.
        Http.send(r.ex, 206, type, Arrays.copyOfRange(b, (int) start, (int) end + 1), "Accept-Ranges", "bytes", "Content-Range", "bytes " + start + "-" + end + "/" + b.length);
        return null;
    }

    /** Uploaded receipts and service-order images, as linked from the answers. */
    private Object file(Req r) throws Exception {
        Part p;
        // Names are those given by saveFile when createOrder stored the images.
        synchronized (st) { p = st.files.get(r.args[0]); }
        // A stored type that is null or contains a wildcard is sent as image/jpeg.
        if (p == null) Http.send(r.ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(UTF_8));
        else Http.send(r.ex, 200, p.type() != null && !p.type().contains("*") ? p.type() : "image/jpeg", p.data());
        return null;
    }

    // ---- service orders ----

    private ServiceOrder order(Req r) {
        // The scan covers every order, deleted ones included, since cancelling only changes the
        // status.
        long id = r.arg(0);
        return need(find(st.data.serviceOrders, o -> o.id == id), "S0101", "资源不存在: 工单 " + id);
    }

    /** Fills the derived parts (site, vehicle model, image URLs) before the order is sent. */
    private ServiceOrder out(Req r, ServiceOrder o) {
        // Writes into the stored order object itself, so each call refreshes these fields; an
        // unknown site or vehicle model becomes an empty Site or VehicleModel.
        Site site = st.site(o.applicationSiteId);
        o.applicationSite = site != null ? site : new Site();
        Vehicle v = find(st.data.vehicles, x -> x.vin.equals(o.vin));
        VehicleModel m = v == null ? null : st.model(v.modelId);
        o.vehicleModel = m != null ? m : new VehicleModel();
        // images holds comma-separated saved names, each turned into a URL by r.url; the empty
        // check keeps "" from becoming a list with one empty name.
        o.appImages = o.images.isEmpty() ? new ArrayList<>() : Arrays.stream(o.images.split(",")).map(r::url).toList();
        return o;
    }

    /** status and applicantPhone are required; orderType filters only when it is a ServiceOrderType code (10/20/30). */
    private Object orders(Req r) {
        long status = r.qLong("status", null), phone = r.qLong("applicantPhone", null), type = r.qLong("orderType", 0L);
        // page defaults to 1, and pageSize defaults to 200 and is capped at 500, so a pageSize of
        // 1000 gives 500.
        int page = (int) r.qLong("page", 1L), size = (int) Math.min(500, r.qLong("pageSize", 200L));
        List<ServiceOrder> l = st.data.serviceOrders.stream()
            .filter(o -> o.status == status && o.applicantPhone == phone && (type != 10 && type != 20 && type != 30 || o.type == type)).toList();
        // Sorting by sortColumn and sortDirection, by default createdAt descending, comes before
        // paging, so count is the filtered total while list holds one page, and out runs only on
        // that page's orders.
        l = Http.sorted(l, Optional.ofNullable(r.q("sortColumn")).orElse("createdAt"), Optional.ofNullable(r.q("sortDirection")).orElse("desc"));
        return obj("count", l.size(), "page", page, "pageSize", size, "list", Http.page(l, page, size).stream().map(o -> out(r, o)).toList());
    }

    private Object createOrder(Req r) {
        // Validation runs in a fixed order (type, phone, site, plate match), and a failure throws
        // before an id is taken or any image is saved.
        ServiceOrder o = new ServiceOrder();
        o.vin = r.field("vin"); o.plateNumber = r.field("plateNumber"); o.applicant = r.field("applicant"); o.description = r.field("description");
        o.applicantPhone = r.fieldLong("applicantPhone"); o.applicationTime = r.fieldLong("applicationTime");
        o.applicationSiteId = r.fieldLong("applicationSiteId"); o.type = (int) r.fieldLong("type");
        o.applicationAddress = r.field("applicationAddress"); o.applicationLocation = r.field("applicationLocation");
        if (o.type != 10 && o.type != 20 && o.type != 30) throw new ApiError("A0400", "工单类型应为 10（维修）、20（技改）或 30（保养）");
        // The phone is a long and is checked as its decimal text: 11 digits, a 1 and then 3-9, so
        // 13812345678 passes and 12812345678 fails.
        if (!String.valueOf(o.applicantPhone).matches("1[3-9]\\d{9}")) throw new ApiError("A0151", "手机格式校验失败: " + o.applicantPhone);
        if (st.site(o.applicationSiteId) == null) throw new ApiError("S0101", "资源不存在: 服务站点 " + o.applicationSiteId);
        Vehicle v = st.vehicle(o.vin);
        // The plate must equal the plate stored for that vin exactly.
        if (!v.plateNumber.equals(o.plateNumber)) throw new ApiError("S0109", "车牌号与车架号不匹配");
        // Vehicle fields are copied when the order is created; location is written longitude
        // first, as "lon,lat".
        o.id = st.nextId(); o.vehicleId = v.id; o.vehicleMiles = (int) v.totalMiles; o.vehicleOwner = v.owner; o.location = v.lon + "," + v.lat;
        o.createdAt = System.currentTimeMillis();
        List<String> names = new ArrayList<>();
        // Each part named images is saved under a name that starts with "order" plus the new id;
        // the saved names, joined by commas, are what out later turns into URLs.
        for (Part p : r.files("images")) names.add(st.saveFile("order" + o.id, p));
        o.images = String.join(",", names);
        st.data.serviceOrders.add(o);
        return obj("id", o.id);
    }

    private Object cancelOrder(Req r) {
        ServiceOrder o = order(r);
        // Only deletion source type 1 is accepted, and it is also the default when type is absent.
        if (r.qLong("type", 1L) != 1) throw new ApiError("A0400", "不支持的删除来源类型");
        if (o.status == SO_DELETED) throw new ApiError("S0101", "工单已删除");
        if (o.status == SO_COMPLETED) throw new ApiError("S0105", "已完成的工单不能删除");
        // Deleting only sets the status, so a second cancel finds the order and fails with S0101.
        o.status = SO_DELETED;
        return true;
    }

    /** ServiceOrderEvaluateParam{score, serviceEvaluation}: once, on a completed order, score 1..5. */
    private Object evaluate(Req r) {
        ServiceOrder o = order(r);
        JsonObject b = r.json();
        // A body without score reads as -1, which fails the range check further on.
        double score = num(b, "score", -1);
        // The checks run in order: completion, then an earlier evaluation (any score above 0
        // counts), then the 1..5 range.
        if (o.status != SO_COMPLETED) throw new ApiError("A0440", "工单未完成，不能评价");
        if (o.score > 0) throw new ApiError("S0106", "工单已评价");
        if (score < 1 || score > 5) throw new ApiError("A0420", "评分需在1到5之间");
        // A fractional score inside the range, such as 4.5, is stored as given.
        o.score = (float) score;
        o.serviceEvaluation = str(b, "serviceEvaluation");
        return true;
    }

    // ---- battery preheat ----

    private Vehicle own(Req r, String vin) {
        // The vehicle is resolved first, then the vin must be among the requesting user's bound
        // vins, otherwise the answer is D0013.
        Vehicle v = st.vehicle(vin);
        if (!r.user.vins.contains(vin)) throw new ApiError("D0013", "未找到驾驶员和车辆绑定: " + vin);
        return v;
    }

    /** VehiclePreheatParam: type 10 starts heating now (time = minutes, 0 = 30), 20 stores the reservation, 30 clears it. */
    private Object preheat(Req r) {
        JsonObject b = r.json();
        String vin = own(r, str(b, "vin")).vin;
        // One record per vin is created on first use and reused, so starting a session keeps the
        // stored schedule, and changing the schedule leaves a running session alone.
        Preheat p = st.preheats.computeIfAbsent(vin, k -> new Preheat());
        long now = System.currentTimeMillis();
        // A body without type is treated as 10, an immediate start.
        switch ((int) num(b, "type", 10)) {
            case 10 -> {
                // A start is refused with A0506 while st.heating reports true for this vin at now.
                if (st.heating(vin, now)) throw new ApiError("A0506", "车辆正在预热中，请勿重复请求");
                long minutes = (long) num(b, "time", 0);
                // Resetting polls and startedAt makes report begin again at REQUESTING; startedAt
                // stays 0 until the second poll.
                p.reportId = st.nextId(); p.requestedAt = now; p.startedAt = 0; p.polls = 0; p.lowSoc = false;
                // time 15 gives 900000 ms, and 0 or a negative value gives 30 minutes.
                p.durationMs = (minutes > 0 ? minutes : 30) * 60_000;
                return obj("heatReportId", p.reportId, "vin", vin);
            }
            case 20 -> {
                String time = str(b, "scheduleTime");
                List<Integer> days = new ArrayList<>();
                JsonElement e = b.get("scheduleType");
                // scheduleType must be a JSON array of numbers; any other value leaves the list
                // empty, which fails the day check below.
                if (e != null && e.isJsonArray()) for (JsonElement d : e.getAsJsonArray()) days.add(d.getAsInt());
                // The hour may have one or two digits from 0 to 23: "7:05" and "23:59" pass, while
                // "24:00" and "7:5" fail.
                if (!time.matches("([01]?\\d|2[0-3]):[0-5]\\d")) throw new ApiError("A0421", "预约时间格式应为 HH:mm");
                if (days.isEmpty() || days.stream().anyMatch(d -> d < 1 || d > 7)) throw new ApiError("A0400", "预约重复日期应为 1-7");
                p.scheduleTime = time; p.scheduleType = days;
            }
            // Clearing stores an empty time and an empty day list, not null.
            case 30 -> { p.scheduleTime = ""; p.scheduleType = new ArrayList<>(); }
            default -> throw new ApiError("A0400", "不支持的预热操作类型");
        }
        // Types 20 and 30 answer with the stored schedule; type 10 has already returned.
        return obj("vin", vin, "scheduleTime", p.scheduleTime, "scheduleType", p.scheduleType);
    }

    private Object schedule(Req r) {
        Vehicle v = own(r, r.need("vin"));
        // A vin without a record gets the defaults of a new Preheat, which is not stored.
        Preheat p = st.preheats.getOrDefault(v.vin, new Preheat());
        return obj("vehicleId", v.id, "vin", v.vin, "scheduleTime", p.scheduleTime, "scheduleType", p.scheduleType);
    }

    /**
     * First poll after a start: REQUESTING. Later polls: HEATING (report.startSec = start, in epoch ms as the
     * app reads it, endSec = planned end) until the end, then HEAT_DONE; a battery under 20 % ends in LOW_SOC.
     */
    private Object report(Req r) {
        Vehicle v = own(r, r.need("vin"));
        Preheat p = st.preheats.get(v.vin);
        long now = System.currentTimeMillis();
        // With no record, or only a schedule and no start, the answer is a finished status with id
        // 0 and a report holding only the vehicle fields.
        if (p == null || p.requestedAt == 0)
            return obj("heatReportId", 0, "vehicleId", v.id, "vin", v.vin, "status", HEAT_DONE, "createdAt", 0, "report", obj("vehicleId", v.id, "vin", v.vin));
        int status;
        // polls is reset by each start, so REQUESTING is answered once per session.
        if (++p.polls == 1 && p.startedAt == 0) status = REQUESTING;
        else {
            // The second poll fixes the real start time and reads the battery once, and that
            // low-charge verdict holds for the rest of the session.
            if (p.startedAt == 0) { p.startedAt = now; p.lowSoc = v.soc < 20; }
            // A 30-minute session started at t answers HEATING until t + 1800000 ms and HEAT_DONE
            // after that.
            status = p.lowSoc ? LOW_SOC : now < p.startedAt + p.durationMs ? HEATING : HEAT_DONE;
        }
        // remaining is in whole seconds and is nonzero only while HEATING.
        long end = p.startedAt == 0 ? 0 : p.startedAt + p.durationMs, remaining = status == HEATING ? (end - now) / 1000 : 0;
        // Temperature starts at -8 and rises 0.8 per minute after the start, stops rising at the
        // planned end and is capped at 15; 10 minutes in it is 0, and the cap is reached after
        // 28.75 minutes.
        double temp = p.startedAt == 0 ? -8 : Math.min(15, -8 + (Math.min(now, end) - p.startedAt) / 60_000.0 * 0.8);
        // lastPayload is serialised to a JSON string inside the report, not nested as an object;
        // complete is true for both HEAT_DONE and LOW_SOC.
        JsonObject report = obj("id", p.reportId, "vehicleId", v.id, "vin", v.vin, "taskId", "HT" + p.reportId, "startSec", p.startedAt, "endSec", end,
            "rejected", p.lowSoc, "rejectedReason", p.lowSoc ? "动力电池电量低（＜20%）" : "", "complete", status == HEAT_DONE || status == LOW_SOC,
            "lastPayload", Http.OUT.toJson(obj("status", status, "remainingSec", remaining, "batteryTemp", Http.r2(temp), "soc", Http.r2(v.soc))),
            "createdAt", p.requestedAt, "updatedAt", now);
        // countDown is the full planned duration in seconds, not the time left.
        return obj("heatReportId", p.reportId, "vehicleId", v.id, "vin", v.vin, "status", status, "createdAt", p.requestedAt,
            "countDown", p.durationMs / 1000, "report", report);
    }

    // ---- diagnosis ----

    private Object startDiagnosis(Req r) {
        Vehicle v = own(r, str(r.json(), "vin"));
        // An unfinished task for the vin is reused, so repeated starts share one task; a new task
        // is made only when none is open.
        Diagnosis d = st.diagnoses.values().stream().filter(x -> x.vin.equals(v.vin) && x.status != D_DONE).findFirst().orElse(null);
        if (d == null) {
            d = new Diagnosis();
            d.id = st.nextDiagnosisId++; d.vin = v.vin; d.status = D_PENDING; d.createdAt = d.updatedAt = System.currentTimeMillis();
            List<Integer> idx = new ArrayList<>();
            for (int i = 0; i < st.data.diagnosisItems.size(); i++) idx.add(i);
            // Item indexes are ordered by Http.hash01 of "vin:index", and the first troubleCounts
            // of them, at most every item, become faulty; with 10 items and troubleCounts 3, three
            // items fail.
            idx.sort(Comparator.comparingDouble(i -> Http.hash01(v.vin + ":" + i)));
            d.faulty.addAll(idx.subList(0, Math.min(idx.size(), v.troubleCounts)));
            st.diagnoses.put(d.id, d);
        }
        // With modelId 7 and 24 items, scriptId is 724.
        return obj("diagnosticsId", d.id, "vehicleId", v.id, "scriptId", v.modelId * 100 + st.data.diagnosisItems.size());
    }

    /** Each poll advances: SENT, CONFIRMED, then PROCESSING checking 4 items per poll, then DONE. "OK" items are passes. */
    private Object diagnosis(Req r) {
        int id = (int) r.arg(0);
        Diagnosis d = need(st.diagnoses.get(id), "S0101", "资源不存在: 诊断任务 " + id);
        List<DiagItem> items = st.data.diagnosisItems;
        // A finished task is returned without counting the poll.
        if (d.status != D_DONE) {
            d.polls++;
            d.updatedAt = System.currentTimeMillis();
            if (d.polls == 1) d.status = D_SENT;
            else if (d.polls == 2) d.status = D_CONFIRMED;
            else {
                // With 10 items, polls 3, 4 and 5 check 4, 8 and 10 items, and poll 5 finishes the
                // task.
                d.checked = Math.min(items.size(), d.checked + 4);
                d.status = d.checked == items.size() ? D_DONE : D_PROCESSING;
                // When the task finishes, the vehicle's troubleCounts is set to this task's fault
                // count, and a later new task for the vin takes that count.
                if (d.status == D_DONE) st.vehicle(d.vin).troubleCounts = d.faulty.size();
            }
        }
        List<JsonObject> detail = new ArrayList<>();
        // Only items checked so far are listed; a faulty item carries its own code and texts, and
        // a passed item shows "OK" with its check name.
        for (int i = 0; i < d.checked; i++) {
            DiagItem it = items.get(i);
            boolean bad = d.faulty.contains(i);
            detail.add(obj("id", i, "ecuId", it.ecuId, "ecuName", it.ecuName, "code", bad ? it.code : "OK", "name", bad ? it.name : it.check,
                "description", bad ? it.description : "检测正常", "solution", bad ? it.solution : ""));
        }
        return obj("id", d.id, "status", d.status, "total", items.size(), "createdAt", d.createdAt, "updatedAt", d.updatedAt, "detail", detail);
    }

    // ---- licence recognition ----

    private static final String[] SURNAMES = {"王", "李", "张", "刘", "陈", "杨", "赵", "黄"}, GIVEN = {"建国", "志强", "海军", "立新", "春生", "国庆", "明亮", "永福"},
        DISTRICTS = {"昆都仑区", "青山区", "东河区", "九原区", "石拐区"}, VIN_CHARS = {"0123456789ABCDEFGHJKLMNPRSTUVWXYZ"};

    /** Multipart type + file; the licence fields are derived from the MD5 of the uploaded image. */
    private Object recognize(Req r) {
        // type comes from the multipart field, and only 1 and 2 are accepted.
        long type = Http.parseLong("type", r.field("type"));
        if (type != 1 && type != 2) throw new ApiError("A0400", "不支持的识别类型: " + type);
        List<Part> files = r.files("file");
        if (files.isEmpty()) throw new ApiError("A0410", "请上传行驶证照片");
        byte[] img = files.get(0).data();
        // Images under 32 bytes are refused before hashing.
        if (img.length < 32) throw new ApiError("S0003", "图片识别失败：图片内容过少");
        int[] h = new int[16];
        byte[] md = Http.md5(img);
        // Masking gives unsigned values from 0 to 255, so every modulo below is non-negative.
        for (int i = 0; i < 16; i++) h[i] = md[i] & 0xff;
        StringBuilder vin = new StringBuilder("LTRKD25E");
        // Nine characters from the 33-character alphabet follow the 8-character prefix, giving 17
        // in all.
        for (int i = 0; i < 9; i++) vin.append(VIN_CHARS[0].charAt(h[i] % VIN_CHARS[0].length()));
        // The five digits come from bytes 10 and 11 read as one 16-bit number: 1 and 2 give 258,
        // written "00258".
        String plate = "蒙" + "ABCDEFGHJK".charAt(h[9] % 10) + "D" + String.format("%05d", ((h[10] << 8) | h[11]) % 100000);
        String owner = SURNAMES[h[12] % SURNAMES.length] + GIVEN[h[13] % GIVEN.length];
        // The year runs from 2019 to 2023, the month from 1 to 12 and the day from 1 to 28, so
        // every date exists; issue and register dates are the same.
        String registered = String.format("%d-%02d-%02d", 2019 + h[14] % 5, 1 + h[15] % 12, 1 + h[0] % 28);
        // Ranges from 9000 to 10020 kg.
        int unladen = 9000 + h[1] * 4;
        JsonObject face = obj("address", "内蒙古自治区包头市" + DISTRICTS[h[2] % DISTRICTS.length] + "建设路" + (1 + h[3] % 200) + "号", "engineNumber",
            "TZ" + String.format("%08d", ((h[4] << 16) | (h[5] << 8) | h[6]) % 100_000_000), "issueDate", registered, "model", "ZD4250BEV" + (h[7] % 2 == 0 ? "A" : "B"),
            "owner", owner, "plateNumber", plate, "registerDate", registered, "useCharacter", "货运", "vehicleType", "重型半挂牵引车", "vin", vin.toString());
        // The inspection year is this year or the next in ZONE, so this field can change between
        // calls for the same image.
        JsonObject back = obj("approvedLoad", "", "approvedPassengerCapacity", "2人", "energyType", "纯电动", "fileNumber", "150200" + String.format("%06d", ((h[8] << 8) | h[9]) * 7 % 1_000_000),
            "grossMass", "25000kg", "inspectionRecord", "检验有效期至" + (java.time.Year.now(ZONE).getValue() + h[10] % 2) + "年" + (1 + h[11] % 12) + "月", "overallDimension", "6950×2550×3700mm",
            "plateNumber", plate, "tractionMass", (38000 + h[12] * 4) + "kg", "unladenMass", unladen + "kg");
        return obj("face", face, "back", back);
    }

    // ---- IVI open API stand-in (answers are IviApiResult{errcode, errmsg, data}; errors are non-200, which the app ignores) ----

    private static void ivi(Req r, int status, String errcode, String errmsg, String data) throws Exception {
        // Every IVI answer has this shape, successes and errors alike; data is an empty string on
        // errors.
        Http.sendJson(r.ex, status, obj("errcode", errcode, "errmsg", errmsg, "data", data));
    }

    /** Body {appkey, appsecret} gives a token made from the appkey plus a random part. */
    private Object iviToken(Req r) throws Exception {
        JsonObject b;
        // A body that is not valid JSON gets the IVI error 40000 with status 400 instead of the
        // server's usual error answer.
        try { b = r.json(); } catch (ApiError e) { ivi(r, 400, "40000", "请求JSON解析失败", ""); return null; }
        String key = str(b, "appkey"), secret = str(b, "appsecret");
        if (key.isEmpty() || secret.isEmpty()) { ivi(r, 400, "40001", "appkey 和 appsecret 不能为空", ""); return null; }
        String token;
        synchronized (st) {
            byte[] nonce = new byte[8];
            st.random.nextBytes(nonce);
            // The token is the uppercase hex MD5 of "appkey:" plus a random hex nonce, so each
            // call issues a new token, recorded against its appkey.
            token = Http.hex(Http.md5((key + ":" + Http.hex(nonce)).getBytes(UTF_8))).toUpperCase(Locale.ROOT);
            st.iviTokens.put(token, key);
        }
        ivi(r, 200, "0", "success", token);
        return null;
    }

    /** Headers token/appkey/method/sign/timestamp and body {phone}: returns a login id built from the phone. */
    private Object iviRest(Req r) throws Exception {
        String token = Objects.toString(r.header("token"), ""), key = Objects.toString(r.header("appkey"), ""), sign = Objects.toString(r.header("sign"), "");
        String ts = Objects.toString(r.header("timestamp"), "");
        String owner;
        synchronized (st) { owner = st.iviTokens.get(token); }
        // The token must have been issued to the same appkey that the request sends.
        if (owner == null || !owner.equals(key)) { ivi(r, 401, "40003", "token 无效或与 appkey 不匹配", ""); return null; }
        if (!IVI_METHOD.equals(r.header("method"))) { ivi(r, 400, "40004", "不支持的方法: " + r.header("method"), ""); return null; }
        // sign must be 32 uppercase hex digits; timestamp must have 10 to 13 digits and, read as
        // milliseconds, lie within 10 minutes of now in either direction.
        if (!sign.matches("[0-9A-F]{32}") || !ts.matches("\\d{10,13}") || Math.abs(System.currentTimeMillis() - Long.parseLong(ts)) > 10 * 60_000) {
            ivi(r, 400, "40002", "签名或时间戳无效", ""); return null;
        }
        JsonObject b;
        try { b = r.json(); } catch (ApiError e) { ivi(r, 400, "40000", "请求JSON解析失败", ""); return null; }
        String phone = str(b, "phone");
        if (!phone.matches("1[3-9]\\d{9}")) { ivi(r, 400, "40005", "手机号格式错误", ""); return null; }
        // The id is "LID" plus the first 20 uppercase hex digits of MD5("appkey:phone"), so the
        // same appkey and phone give the same 23-character id.
        ivi(r, 200, "0", "success", "LID" + Http.hex(Http.md5((key + ":" + phone).getBytes(UTF_8))).substring(0, 20).toUpperCase(Locale.ROOT));
        return null;
    }
}
