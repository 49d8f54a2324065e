// Test/run replacement of the app's TMS backend (not the real server): user, vehicle, task and
// charging-station endpoints of api/TmsService.kt, answered from the in-memory Store.
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.server.BackendServer.Kind.ENVELOPE;
import static stubs.server.BackendServer.Kind.RAW;
import static stubs.server.Http.obj;
import static stubs.server.Http.r2;
import static stubs.server.Http.str;
import static stubs.server.Store.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.*;
import java.util.function.Predicate;
import stubs.server.Http.ApiError;
import stubs.server.Http.Part;
import stubs.server.Http.Req;

final class TmsApi {
    private static final String IVI = "/api/v1/tms/ivi";
    private static final Map<Integer, String> STATUS = Map.of(CREATED, "待接单", ACCEPTED, "已接单", TRANSPORTING, "运输中", COMPLETED, "已完成", CLOSED, "已关闭");
    /** The privacy policy page (Config.TMS_PRIVACY_URL), plain. */
    private static final String PRIVACY = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>隐私政策</title></head>"
        + "<body><h1>隐私政策</h1><p>本页为测试后端的隐私政策页面。</p></body></html>";
    private final BackendServer s;
    private final Store st;

    TmsApi(BackendServer s) { this.s = s; this.st = s.st; }

    void register() {
        s.route("POST", "/api/v1/user/login", ENVELOPE, false, this::login);
        s.route("GET", "/privacy.html", RAW, false, r -> { Http.send(r.ex, 200, "text/html;charset=UTF-8", PRIVACY.getBytes(UTF_8)); return null; });
        s.route("POST", "/api/v1/user/logout", ENVELOPE, true, this::logout);
        s.route("POST", "/api/v1/user/verification/code", ENVELOPE, false, this::verificationCode);
        s.route("PUT", "/api/v1/user/update", ENVELOPE, true, this::changePassword);
        s.route("PUT", "/api/v1/tms/update/phone", ENVELOPE, true, this::changePhone);
        s.route("DELETE", "/api/v1/user", ENVELOPE, true, this::deleteUser);
        s.route("GET", IVI + "/driver/vehicles", ENVELOPE, true, r -> r.user.vins.stream().map(v -> userVehicle(st.vehicle(v), r.user)).toList());
        s.route("PUT", IVI + "/driver/vehicle/{vin}/collection", ENVELOPE, true, this::collect);
        s.route("PUT", IVI + "/driver/vehicle/{vin}/activate", ENVELOPE, true, this::activate);
        s.route("GET", IVI + "/vehicle/{vin}", ENVELOPE, true, r -> vehicleStat(ownVehicle(r, r.args[0])));
        s.route("GET", IVI + "/driver", ENVELOPE, true, this::driver);
        s.route("GET", IVI + "/driver/event", ENVELOPE, true, this::driverEvent);
        s.route("GET", "/api/v1/tms/cargoes/all", ENVELOPE, true, r -> st.data.cargoes);
        s.route("GET", "/api/v1/tms/customers/all", ENVELOPE, true, r -> st.data.customers);
        s.route("GET", IVI + "/driver/tasks", ENVELOPE, true, this::myOrders);
        s.route("GET", IVI + "/task/pending", ENVELOPE, true, this::pending); // before task/{id}
        s.route("GET", IVI + "/task/{id}", ENVELOPE, true, r -> orderItem(r, ownTask(r), 0, 0, 0));
        s.route("GET", IVI + "/charges", ENVELOPE, true, this::charges);
        s.route("PUT", IVI + "/task/{id}/accept", ENVELOPE, true, this::accept);
        s.route("PUT", IVI + "/task/{id}/close", ENVELOPE, true, this::close);
        s.route("GET", IVI + "/tasks", ENVELOPE, true, this::taskOrders);
        s.route("POST", IVI + "/job/{id}/grab", ENVELOPE, true, this::grab);
        s.route("POST", IVI + "/task/{id}/transport", ENVELOPE, true, r -> weigh(r, true));
        s.route("POST", IVI + "/task/{id}/complete", ENVELOPE, true, r -> weigh(r, false));
    }

    // ---- account ----

    private static void checkPhone(String phone) {
        if (!phone.matches("1[3-9]\\d{9}")) throw new ApiError("A0151", "手机格式校验失败: " + phone);
    }

    /** UserLoginParam{username, password}: password is the account password. */
    private Object login(Req r) {
        JsonObject b = r.json();
        String phone = str(b, "username"), password = str(b, "password");
        if (phone.isEmpty() || password.isEmpty()) throw new ApiError("A0410", "请输入手机号和密码");
        User u = need(st.userByPhone(phone), "A0201", "用户账户不存在");
        if (!u.password.equals(password)) throw new ApiError("A0210", "用户密码错误");
        return obj("username", u.phone, "token", st.newSession(u.id, 0).token, "enabled", true, "createdAt", u.createdAt);
    }

    private Object logout(Req r) {
        long family = r.session.family;
        st.sessions.values().removeIf(x -> x.family == family);
        return true;
    }

    private Object verificationCode(Req r) {
        String phone = r.need("phoneNumber");
        checkPhone(phone);
        st.issueSms(phone);
        return obj("phoneNumber", phone, "expiresIn", 300);
    }

    /** UserChangePasswordParam: a given oldPassword must match (the change page also sends a fixed code), else the code is a reset checked against the SMS code. */
    private Object changePassword(Req r) {
        JsonObject b = r.json();
        User u = r.user;
        String password = str(b, "password"), confirm = str(b, "confirmPassword"), code = str(b, "code"), old = str(b, "oldPassword");
        if (password.length() < 6) throw new ApiError("A0121", "密码长度不够（至少6位）");
        if (!confirm.isEmpty() && !confirm.equals(password)) throw new ApiError("A0120", "两次输入的密码不一致");
        if (!old.isEmpty()) {
            if (!old.equals(u.password)) throw new ApiError("A0210", "原密码错误");
        } else if (code.isEmpty()) {
            throw new ApiError("A0410", "请输入原密码或短信验证码");
        } else if (!st.useSms(u.phone, code)) {
            throw new ApiError("A0240", "用户验证码错误或已过期");
        }
        u.password = password;
        return obj("username", u.phone, "enabled", true, "name", u.name, "phone", u.phone);
    }

    /** UserChangeTelParam{phone, code}: the code must be the one sent to the new phone. */
    private Object changePhone(Req r) {
        JsonObject b = r.json();
        String phone = str(b, "phone"), code = str(b, "code");
        checkPhone(phone);
        if (phone.equals(r.user.phone)) throw new ApiError("A0400", "新手机号与当前手机号相同");
        if (st.userByPhone(phone) != null) throw new ApiError("S0102", "该手机号已被其他账户使用");
        if (code.isEmpty() || !st.useSms(phone, code)) throw new ApiError("A0240", "用户验证码错误或已过期");
        r.user.phone = phone;
        return obj("phone", phone);
    }

    private Object deleteUser(Req r) {
        long id = r.user.id;
        st.data.users.remove(r.user);
        st.sessions.values().removeIf(x -> x.userId == id);
        return true;
    }

    // ---- vehicles ----

    private Vehicle ownVehicle(Req r, String vin) {
        if (!r.user.vins.contains(vin)) throw new ApiError("D0013", "未找到驾驶员和车辆绑定: " + vin);
        return st.vehicle(vin);
    }

    /** status 1 = this driver's active vehicle, 2 = active for another driver, 0 = free. */
    private JsonObject userVehicle(Vehicle v, User u) {
        int status = v.vin.equals(u.activeVin) ? 1 : st.activeDriverOf(v.vin) != null ? 2 : 0;
        return obj("id", v.id, "vin", v.vin, "plateNumber", v.plateNumber, "leaderPhone", v.leaderPhone, "status", status);
    }

    private Object collect(Req r) {
        Vehicle v = ownVehicle(r, r.args[0]);
        if (!v.vin.equals(r.user.activeVin)) throw new ApiError("S0200", "该车辆不是您当前激活的车辆");
        if (st.openTaskOf(r.user.id) != null) throw new ApiError("D0007", "有进行中的运单，不能收车");
        r.user.activeVin = null;
        v.updatedTime = System.currentTimeMillis();
        return true;
    }

    private Object activate(Req r) {
        Vehicle v = ownVehicle(r, r.args[0]);
        r.qLong("type", 10L);
        if (v.vin.equals(r.user.activeVin)) return true;
        User other = st.activeDriverOf(v.vin);
        if (other != null) throw new ApiError("D0007", "车辆正在被其他司机使用");
        if (st.openTaskOf(r.user.id) != null) throw new ApiError("D0007", "有进行中的运单，不能换车");
        r.user.activeVin = v.vin;
        v.updatedTime = System.currentTimeMillis();
        return true;
    }

    /** VehicleStatInfo; rangeMeters is in km because the vehicle page prints it next to "km". */
    private JsonObject vehicleStat(Vehicle v) {
        long now = System.currentTimeMillis();
        Task t = Store.find(st.data.tasks, x -> v.vin.equals(x.vin) && (x.status == ACCEPTED || x.status == TRANSPORTING));
        boolean heating = st.heating(v.vin, now);
        // Flags in the page's order of precedence; this replacement has no charger telemetry.
        JsonObject status = obj("position", v.lon != 0 || v.lat != 0, "charge", false, "low", v.soc < 20, "fault", v.troubleCounts > 0,
            "preheat", heating, "full", v.soc >= 100, "offLine", st.activeDriverOf(v.vin) == null && t == null, "fastCharge", false, "deepOff", v.soc < 5);
        double range = v.soc / 100 * v.batteryKwh / (v.averageEnergyConsumptionPer100Km / 100);
        return obj("id", v.id, "vin", v.vin, "plateNumber", v.plateNumber, "lon", v.lon, "lat", v.lat, "rangeMeters", r2(range), "soc", r2(v.soc),
            "shortMiles", v.shortMiles, "totalMiles", v.totalMiles, "averageEnergyConsumptionPer100Km", r2(v.averageEnergyConsumptionPer100Km),
            "vehicleStatus", status, "troubleCounts", v.troubleCounts, "updatedTime", v.updatedTime,
            "batteryTemperature", v.batteryTemperature, "chargeTinyString", "", "timeStatIntervalMs", 30_000L);
    }

    // ---- driver statistics ----

    /** type: 20 today, 30 this month (TaskOrderType codes), 40 this year, 10 all time. */
    private static long[] period(long type) {
        ZonedDateTime day = ZonedDateTime.now(ZONE).with(LocalTime.MIDNIGHT);
        ZonedDateTime from = switch ((int) type) {
            case 10 -> null;
            case 20 -> day;
            case 30 -> day.withDayOfMonth(1);
            case 40 -> day.withDayOfYear(1);
            default -> throw new ApiError("A0400", "不支持的统计类型: " + type);
        };
        return new long[] {from == null ? 0 : from.toInstant().toEpochMilli(), Long.MAX_VALUE};
    }

    private List<Task> done(User u, long[] p) {
        return st.data.tasks.stream().filter(t -> t.driverId == u.id && t.status == COMPLETED && t.completedAt >= p[0] && t.completedAt <= p[1]).toList();
    }

    private Object driver(Req r) {
        User u = r.user;
        List<Task> l = done(u, period(r.qLong("type", 20L)));
        double weight = 0, dist = 0, kwh = 0, income = 0, drive = 0, energy = 0;
        for (Task t : l) {
            weight += t.unloadedWeight; dist += t.taskDistance; kwh += t.totalElectricity;
            income += t.unloadedWeight * st.job(t.jobId).pricePerTon; drive += t.drivingRating; energy += t.energyRating;
        }
        long days = l.stream().map(t -> java.time.Instant.ofEpochMilli(t.completedAt).atZone(ZONE).toLocalDate()).distinct().count();
        int n = Math.max(1, l.size());
        return obj("income", Math.round(income), "transportWeight", r2(weight), "countTask", l.size(), "totalMileage", Math.round(dist),
            "consumptionPerHundredKm", dist > 0 ? r2(kwh / dist * 100) : 0, "safetyRating", r2(drive / n), "energyConsumptionRating", r2(energy / n),
            "drivingFrequently", days,
            "tmsDriver", obj("id", u.id, "name", u.name, "phone", u.phone, "identityType", u.identityType, "identity", u.identity));
    }

    private Object driverEvent(Req r) {
        Map<String, Integer> sum = new HashMap<>(Map.of("aeb", 0, "warning", 0, "danger", 0, "departure", 0, "speeding", 0));
        for (Task t : done(r.user, period(r.qLong("type", 20L)))) Store.events(t).forEach((k, v) -> sum.merge(k, v, Integer::sum));
        double rating = Math.max(0, 100 - 5 * sum.get("aeb") - 4 * sum.get("danger") - 3 * sum.get("speeding") - sum.get("warning") - sum.get("departure"));
        JsonObject o = Http.OUT.toJsonTree(sum).getAsJsonObject();
        o.addProperty("safetyRating", rating);
        return o;
    }

    // ---- tasks ----

    private Task ownTask(Req r) {
        long id = r.arg(0);
        return Store.need(Store.find(st.data.tasks, t -> t.id == id && t.driverId == r.user.id), "D0011", "未找到运单: " + id);
    }

    private JsonObject task(Task t) {
        return obj("id", t.id, "jobId", t.jobId, "estimatedWeight", t.estimatedWeight, "loadedWeight", t.loadedWeight, "unloadedWeight", t.unloadedWeight,
            "status", t.status, "taskDistance", t.taskDistance, "taskTime", t.taskTime, "totalElectricity", t.totalElectricity,
            "averageElectricity", t.averageElectricity, "drivingRating", t.drivingRating, "energyRating", t.energyRating);
    }

    /** Mission: tmsTaskVO is left out (null) for a job that can still be grabbed. */
    private JsonObject mission(Task t, Job j) {
        return obj("tmsTaskVO", t == null ? null : task(t),
            "tmsJobVO", obj("id", j.id, "distance", j.distance, "requirement", j.requirement, "notes", j.notes, "total", j.total,
                "scheduleType", j.scheduleType, "startedAt", j.startedAt),
            "cargo", st.cargo(j.cargoId), "loadedAddress", st.address(j.loadedAddressId), "unloadedAddress", st.address(j.unloadedAddressId));
    }

    /** Tasks in progress first (the app treats the first mission with a task status as current), then dispatched ones, then grabbable jobs. */
    private Object pending(Req r) {
        long uid = r.user.id;
        List<Object> out = new ArrayList<>();
        for (int status : new int[] {TRANSPORTING, ACCEPTED, CREATED})
            for (Task t : st.data.tasks) if (t.driverId == uid && t.status == status) out.add(mission(t, st.job(t.jobId)));
        for (Job j : st.data.jobs)
            if ("Grab".equals(j.scheduleType) && st.remaining(j) > 0 && Store.find(st.data.tasks, t -> t.jobId == j.id && t.driverId == uid && t.status < COMPLETED) == null)
                out.add(mission(null, j));
        return out;
    }

    private String requireFree(User u) {
        if (u.activeVin == null) throw new ApiError("S0200", "未绑定并激活车辆，请先出车");
        if (st.openTaskOf(u.id) != null) throw new ApiError("D0007", "您有进行中的运单，请先完成");
        return u.activeVin;
    }

    private Object accept(Req r) {
        Task t = ownTask(r);
        if (t.status != CREATED) throw new ApiError("A0440", "运单当前状态为" + STATUS.get(t.status) + "，不能接单");
        t.vin = requireFree(r.user);
        t.status = ACCEPTED;
        t.acceptedAt = t.updatedAt = System.currentTimeMillis();
        return task(t);
    }

    private Object grab(Req r) {
        Job j = st.job(r.arg(0));
        if (!"Grab".equals(j.scheduleType)) throw new ApiError("A0440", "该任务为派单任务，不能抢单");
        float left = st.remaining(j);
        if (left <= 0) throw new ApiError("D0001", "任务吨位已被抢完");
        Task t = new Task();
        t.vin = requireFree(r.user);
        t.id = st.nextId(); t.jobId = j.id; t.driverId = r.user.id; t.estimatedWeight = Math.min(32f, left); t.status = ACCEPTED;
        t.createdAt = t.acceptedAt = t.updatedAt = System.currentTimeMillis();
        st.data.tasks.add(t);
        return task(t);
    }

    private Object close(Req r) {
        Task t = ownTask(r);
        if (t.status != CREATED && t.status != ACCEPTED) throw new ApiError("D0008", "运单" + STATUS.get(t.status) + "，不能关闭");
        t.status = CLOSED;
        t.updatedAt = System.currentTimeMillis();
        return task(t);
    }

    /** transport (load=true, parts type=1) and complete (type=2): weight in t, time in epoch ms, receipts as files. */
    private Object weigh(Req r, boolean load) {
        Task t = ownTask(r);
        long now = System.currentTimeMillis();
        if (t.status != (load ? ACCEPTED : TRANSPORTING))
            throw new ApiError("A0440", "运单当前状态为" + STATUS.get(t.status) + "，不能" + (load ? "发车" : "确认送达"));
        if (Http.parseLong("type", r.field("type")) != (load ? 1 : 2)) throw new ApiError("A0400", "称重单类型错误，应为" + (load ? "1（装货）" : "2（卸货）"));
        float w = Http.parseFloat("weight", r.field("weight"));
        long time = r.fieldLong("time");
        if (!(w > 0 && w <= 100)) throw new ApiError("A0420", "吨位需在0到100之间");
        if (time <= 0 || time > now + 10 * 60_000) throw new ApiError("D0014", "时间分配错误：称重时间不能晚于当前时间");
        if (!load && time < t.loadedAt) throw new ApiError("D0014", "时间分配错误：卸货时间早于装货时间");
        List<String> names = new ArrayList<>();
        for (Part p : r.files("receipts")) names.add(st.saveFile("task" + t.id + (load ? "-load" : "-unload"), p));
        Vehicle v = st.vehicle(t.vin);
        Job j = st.job(t.jobId);
        String[] at = st.address(load ? j.loadedAddressId : j.unloadedAddressId).location.split(",");
        v.lon = Double.parseDouble(at[0]); v.lat = Double.parseDouble(at[1]); v.updatedTime = now;
        if (load) {
            t.loadedWeight = w; t.loadedAt = time; t.loadedReceipts = names; t.status = TRANSPORTING; t.startEnergy = (int) v.dischargeKwh;
        } else {
            double h = Http.hash01("trip:" + t.id + ":" + t.vin);
            double dist = r2(j.distance * (0.97 + 0.06 * h)), per100 = r2(v.averageEnergyConsumptionPer100Km * (0.9 + 0.2 * h) * (0.8 + t.loadedWeight / 160));
            t.unloadedWeight = w; t.unloadedAt = time; t.unloadedReceipts = names; t.status = COMPLETED; t.completedAt = now;
            t.taskDistance = (float) dist; t.taskTime = Math.max(1, (time - t.loadedAt) / 60_000);
            t.averageElectricity = (float) per100; t.totalElectricity = (float) r2(per100 * dist / 100);
            t.drivingRating = (float) (Math.round((80 + 19 * Http.hash01("drive:" + t.id)) * 10) / 10.0);
            t.energyRating = (float) (Math.round((78 + 21 * (1 - h)) * 10) / 10.0);
            v.totalMiles += Math.round(dist); v.shortMiles = Math.round(dist); v.dischargeKwh += t.totalElectricity;
            v.soc = Math.max(5, v.soc - t.totalElectricity / v.batteryKwh * 100);
            v.averageEnergyConsumptionPer100Km = r2(v.averageEnergyConsumptionPer100Km * 0.9 + per100 * 0.1);
            t.endEnergy = (int) v.dischargeKwh;
        }
        t.updatedAt = now;
        return task(t);
    }

    // ---- my orders ----

    private JsonObject orderItem(Req r, Task t, int count, double sumLoaded, double sumUnloaded) {
        Job j = st.job(t.jobId);
        Address la = st.address(j.loadedAddressId), ua = st.address(j.unloadedAddressId);
        Vehicle v = t.vin == null ? null : Store.find(st.data.vehicles, x -> x.vin.equals(t.vin));
        String created = java.time.Instant.ofEpochMilli(t.createdAt).atZone(ZONE).toLocalDate().toString().replace("-", "");
        return obj("id", t.id, "code", "YD" + created + "-" + t.id, "jobId", t.jobId, "vehicleId", v == null ? 0 : v.id, "driverId", t.driverId,
            "estimatedWeight", t.estimatedWeight, "loadedAt", t.loadedAt, "loadedAddressId", la.id, "loadedWeight", t.loadedWeight,
            "loadedReceiptStatus", t.loadedReceipts.isEmpty() ? 0 : 1, "loadedReceiptUrl", String.join(",", t.loadedReceipts.stream().map(r::url).toList()),
            "unloadedAt", t.unloadedAt, "unloadedAddressId", ua.id, "unloadedReceiptStatus", t.unloadedReceipts.isEmpty() ? 0 : 1,
            "unloadedReceiptUrl", String.join(",", t.unloadedReceipts.stream().map(r::url).toList()), "unloadedWeight", t.unloadedWeight,
            "status", t.status, "acceptedAt", t.acceptedAt, "completedAt", t.completedAt, "updatedAt", t.updatedAt, "createdAt", t.createdAt,
            "startTotDischgEnergy", t.startEnergy, "endTotDischgEnergy", t.endEnergy, "taskDistance", t.taskDistance, "taskTime", (float) t.taskTime,
            "totalElectricity", Math.round(t.totalElectricity), "averageElectricity", t.averageElectricity, "drivingRating", t.drivingRating,
            "energyRating", t.energyRating, "cargoName", st.cargo(j.cargoId).name, "plateNumber", v == null ? "" : v.plateNumber,
            "senderCustomerName", st.customer(la.customerId).name, "receiverCustomerName", st.customer(ua.customerId).name,
            "senderAddressFullName", la.region + la.address, "receiverAddressFullName", ua.region + ua.address,
            "taskCounts", count, "sumLoadedWeight", (float) r2(sumLoaded), "sumUnloadedWeight", (float) r2(sumUnloaded));
    }

    /** status (0 = any), startTime..endTime in epoch ms against completedAt (createdAt for unfinished), repeated cargos/sends/receivers ids. */
    private Object myOrders(Req r) {
        int status = (int) r.qLong("status", 40L);
        long from = r.qLong("startTime", null), to = r.qLong("endTime", null);
        if (from > to) throw new ApiError("A0414", "非法的时间戳参数: startTime 晚于 endTime");
        Set<Long> cargos = r.qIds("cargos"), sends = r.qIds("sends"), receivers = r.qIds("receivers");
        int page = (int) r.qLong("page", 1L), size = (int) Math.min(500, r.qLong("pageSize", 200L));
        Predicate<Task> match = t -> {
            Job j = st.job(t.jobId);
            long time = t.status == COMPLETED ? t.completedAt : t.createdAt;
            return t.driverId == r.user.id && (status == 0 || t.status == status) && time >= from && time <= to
                && (cargos.isEmpty() || cargos.contains(j.cargoId))
                && (sends.isEmpty() || sends.contains(st.address(j.loadedAddressId).customerId))
                && (receivers.isEmpty() || receivers.contains(st.address(j.unloadedAddressId).customerId));
        };
        List<Task> l = Http.sorted(st.data.tasks.stream().filter(match).toList(), Optional.ofNullable(r.q("sortColumn")).orElse("completedAt"),
            Optional.ofNullable(r.q("sortDirection")).orElse("desc"));
        double loaded = l.stream().mapToDouble(t -> t.loadedWeight).sum(), unloaded = l.stream().mapToDouble(t -> t.unloadedWeight).sum();
        List<JsonObject> items = Http.page(l, page, size).stream().map(t -> orderItem(r, t, l.size(), loaded, unloaded)).toList();
        return obj("count", l.size(), "page", page, "pageSize", size, "list", items);
    }

    /** GET /ivi/tasks?type=20|30 (TaskOrderType): the driver's finished tasks of today / this month as TaskOrder. */
    private Object taskOrders(Req r) {
        long type = r.qLong("type", null);
        if (type != 20 && type != 30) throw new ApiError("A0400", "type 应为 20（今日）或 30（本月）");
        List<Object> out = new ArrayList<>();
        for (Task t : Http.sorted(done(r.user, period(type)), "completedAt", "desc")) {
            Job j = st.job(t.jobId);
            Customer sc = st.customer(st.address(j.loadedAddressId).customerId), rc = st.customer(st.address(j.unloadedAddressId).customerId);
            out.add(obj("cargoName", st.cargo(j.cargoId).name, "loadedAt", t.loadedAt, "senderCustomerName", sc.name, "senderCustomerAlias", sc.alias,
                "loadedWeight", t.loadedWeight, "unloadedAt", t.unloadedAt, "receiverCustomerName", rc.name, "receiverCustomerAlias", rc.alias,
                "unloadedWeight", t.unloadedWeight, "totalMiles", t.taskDistance));
        }
        return Http.page(out, (int) r.qLong("page", 1L), (int) r.qLong("pageSize", 100L));
    }

    // ---- charging stations ----

    /** electricityFees = the electricity price in force now (peak segment or unified) + service charge, per kWh. */
    private Object charges(Req r) {
        int minute = LocalTime.now(ZONE).toSecondOfDay() / 60;
        for (Charge c : st.data.charges) {
            double price = c.billingMode == 20 ? c.unifiedElectricPrice : c.electricRate;
            if (c.billingMode == 10 && !c.peakElectricPrice.isBlank())
                for (var e : JsonParser.parseString(c.peakElectricPrice).getAsJsonArray()) {
                    JsonObject seg = e.getAsJsonObject();
                    if (minute >= minutes(str(seg, "startTime")) && minute < minutes(str(seg, "endTime"))) price = Double.parseDouble(str(seg, "price"));
                }
            c.electricityFees = (float) r2(price + c.serviceCharge);
        }
        return Http.sorted(st.data.charges, r.q("sortColumn"), r.q("sortDirection"));
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }
}
