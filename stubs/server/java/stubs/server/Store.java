// Test/run replacement of the app's TMS and AiCat backends (not the real servers): in-memory state
// seeded from backend-data.json. Every access happens while holding the Store's monitor.
package stubs.server;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.*;
import java.util.function.Predicate;
import stubs.server.Http.ApiError;
import stubs.server.Http.Part;

final class Store {
    /** Fields marked @Hide are state only and never sent to the app. */
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) @interface Hide {}

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final int CREATED = 10, ACCEPTED = 20, TRANSPORTING = 30, COMPLETED = 40, CLOSED = 50; // TaskStatus codes
    static final int SO_NEW = 160, SO_ACTIVE = 162, SO_COMPLETED = 200, SO_DELETED = 121;       // ServiceOrderStatus codes

    static final class User {
        long id, createdAt; int identityType; String phone, password, name, identity = "", activeVin;
        List<String> vins = new ArrayList<>();
    }
    static final class VehicleModel { long id; String code = "", name = "", specification = "", generation = ""; }
    static final class Vehicle {
        long id, modelId, totalMiles, shortMiles, updatedTime; int troubleCounts, batteryTemperature;
        String vin, plateNumber, leaderPhone = "", owner = "";
        double lon, lat, soc, batteryKwh = 350, averageEnergyConsumptionPer100Km, dischargeKwh;
    }
    static final class Cargo { long id; String name = ""; }                      // = TaskCargo
    static final class Customer { long id; String name = "", alias = "", contactor = "", phone = ""; int type = 1; } // = TaskCustomer
    static final class Address {                                                  // = TaskAddress
        @Hide long id, customerId; String alias = "", region = "", address = "", location = "0,0";
    }
    static final class Job {
        long id, cargoId, loadedAddressId, unloadedAddressId, startedAt; double startedHoursAgo;
        float distance, total, pricePerTon; String requirement = "", notes = "", scheduleType = "Grab";
    }
    static final class Task {
        long id, jobId, driverId, createdAt, acceptedAt, loadedAt, unloadedAt, completedAt, updatedAt, taskTime; // taskTime in minutes
        int status, startEnergy, endEnergy; String vin;
        float estimatedWeight, loadedWeight, unloadedWeight, taskDistance, totalElectricity, averageElectricity, drivingRating, energyRating;
        List<String> loadedReceipts = new ArrayList<>(), unloadedReceipts = new ArrayList<>();
        int monthsAgo, day, minutes; String at; double createdHoursAgo;            // seed-only
    }
    static final class Charge {                                                   // = VehicleCharge
        long id, effectiveFeeStartedAt, effectiveFeeEndedAt, updatedAt, createdAt;
        String name = "", address = "", location = "", businessStartedAt = "", businessEndedAt = "", peakElectricPrice = "";
        int chargeType = 1, chargeNum = 1, billingMode = 10, status, distance;
        float electricRate, serviceCharge, serviceChargeRate, unifiedElectricPrice, electricityFees;
    }
    static final class Site {                                                     // = SiteObject
        long id, createdAt, updatedAt; int status, distance; double latitude, longitude;
        String name = "", area = "", address = "", location = "", contact = "";
    }
    static final class ServiceOrder {                                             // = ServiceOrder
        long id, vehicleId, applicantPhone, applicationTime, acceptedTime, finishTime; int vehicleMiles, type = 10, status = SO_NEW, examineStatus = 10;
        String vin = "", plateNumber = "", vehicleOwner = "", applicant = "", description = "", reason = "", solution = "", examineNotes = "",
            applicationAddress = "", applicationLocation = "", images = "", mechanicName = "", mechanicPhone = "", serviceEvaluation = "", location = "";
        float score; List<String> appImages = new ArrayList<>();
        VehicleModel vehicleModel = new VehicleModel(); Site applicationSite = new Site();
        @Hide long applicationSiteId, createdAt; @Hide double daysAgo;
    }
    static final class Pkg { String name, notes = ""; int version, size = 4096, mandatoryUpdate; transient byte[] bytes; transient String checksum; }
    static final class DiagItem { int ecuId; String ecuName, check, code, name, description, solution; }
    static final class Data {
        List<User> users = new ArrayList<>(); List<VehicleModel> vehicleModels = new ArrayList<>(); List<Vehicle> vehicles = new ArrayList<>();
        List<Cargo> cargoes = new ArrayList<>(); List<Customer> customers = new ArrayList<>(); List<Address> addresses = new ArrayList<>();
        List<Job> jobs = new ArrayList<>(); List<Task> tasks = new ArrayList<>(); List<Charge> charges = new ArrayList<>(); List<Site> sites = new ArrayList<>();
        List<ServiceOrder> serviceOrders = new ArrayList<>(); List<Pkg> packages = new ArrayList<>(); List<DiagItem> diagnosisItems = new ArrayList<>();
    }

    // Runtime state that is not seeded.
    static final class Session { String token; long userId, family, issuedAt, expiresAt = Long.MAX_VALUE; }
    static final class Sms { String code; long expiresAt; boolean used; }
    static final class Preheat {
        String scheduleTime = ""; List<Integer> scheduleType = new ArrayList<>();
        long reportId, requestedAt, startedAt, durationMs; int polls; boolean lowSoc;
    }
    static final class Diagnosis { int id, status, polls, checked; String vin; long createdAt, updatedAt; Set<Integer> faulty = new HashSet<>(); }

    final Data data;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Preheat> preheats = new HashMap<>();
    final Map<Integer, Diagnosis> diagnoses = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();               // uploaded receipts / images by stored name
    final Map<String, String> iviTokens = new HashMap<>();         // IVI token -> appkey
    final SecureRandom random = new SecureRandom();
    private long nextId = 10_000;
    int nextDiagnosisId = 1;

    static Store load() {
        try {
            InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
            if (in == null) {
                Path p = Path.of("stubs/backend-data.json");
                if (!Files.exists(p)) throw new IllegalStateException("backend-data.json: not on the classpath and not at " + p.toAbsolutePath());
                in = Files.newInputStream(p);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Store(new Gson().fromJson(r, Data.class));
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private Store(Data d) {
        this.data = d;
        long now = System.currentTimeMillis(), day = 86_400_000L, hour = 3_600_000L;
        for (User u : d.users) u.createdAt = now - 200 * day;
        for (Vehicle v : d.vehicles) v.updatedTime = now - 5 * 60_000;
        for (Job j : d.jobs) j.startedAt = now - (long) (j.startedHoursAgo * hour);
        ZonedDateTime month = ZonedDateTime.now(ZONE).withDayOfMonth(1);
        for (Task t : d.tasks) {
            if (t.status == COMPLETED) {
                long done = month.minusMonths(t.monthsAgo).withDayOfMonth(t.day).with(LocalTime.parse(t.at)).toInstant().toEpochMilli();
                t.completedAt = t.unloadedAt = t.updatedAt = done;
                t.taskTime = t.minutes;
                t.loadedAt = done - t.minutes * 60_000L;
                t.acceptedAt = t.loadedAt - 40 * 60_000L;
                t.createdAt = t.acceptedAt - 2 * hour;
                t.averageElectricity = t.taskDistance > 0 ? (float) Http.r2(t.totalElectricity / t.taskDistance * 100) : 0;
            } else {
                t.createdAt = t.updatedAt = now - (long) (t.createdHoursAgo * hour);
            }
        }
        for (Vehicle v : d.vehicles) { // cumulative discharge counter readings, walking back from the vehicle's current value
            double e = v.dischargeKwh;
            List<Task> hist = d.tasks.stream().filter(t -> t.status == COMPLETED && v.vin.equals(t.vin))
                .sorted(Comparator.comparingLong((Task t) -> t.completedAt).reversed()).toList();
            for (Task t : hist) { t.endEnergy = (int) e; e -= t.totalElectricity; t.startEnergy = (int) e; e -= 35; }
        }
        ZonedDateTime year = ZonedDateTime.now(ZONE).withDayOfYear(1).toLocalDate().atStartOfDay(ZONE);
        for (Charge c : d.charges) {
            c.effectiveFeeStartedAt = year.toInstant().toEpochMilli();
            c.effectiveFeeEndedAt = year.plusYears(1).toInstant().toEpochMilli() - 1;
            c.createdAt = now - 90 * day; c.updatedAt = now - 7 * day;
        }
        for (Site s : d.sites) { s.location = s.longitude + "," + s.latitude; s.createdAt = now - 120 * day; s.updatedAt = now - 10 * day; }
        for (ServiceOrder o : d.serviceOrders) {
            Vehicle v = vehicle(o.vin);
            o.vehicleId = v.id; o.plateNumber = v.plateNumber; o.vehicleOwner = v.owner; o.vehicleMiles = (int) v.totalMiles;
            o.applicationTime = o.createdAt = now - (long) (o.daysAgo * day);
            if (o.status == SO_ACTIVE || o.status == SO_COMPLETED) o.acceptedTime = o.applicationTime + 2 * hour;
            if (o.status == SO_COMPLETED) o.finishTime = o.applicationTime + day;
            o.location = v.lon + "," + v.lat;
        }
        for (Pkg p : d.packages) {
            p.bytes = new byte[p.size];
            new Random(p.name.hashCode() * 31L + p.version).nextBytes(p.bytes);
            System.arraycopy(new byte[] {'P', 'K', 3, 4}, 0, p.bytes, 0, Math.min(4, p.size));
            p.checksum = Http.hex(Http.md5(p.bytes));
        }
    }

    long nextId() { return ++nextId; }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }
    static <T> T need(T t, String code, String message) {
        if (t == null) throw new ApiError(code, message);
        return t;
    }

    User user(long id) { return find(data.users, u -> u.id == id); }
    User userByPhone(String phone) { return find(data.users, u -> u.phone.equals(phone)); }
    Vehicle vehicle(String vin) { return need(find(data.vehicles, v -> v.vin.equals(vin)), "D0009", "未找到车辆: " + vin); }
    Job job(long id) { return need(find(data.jobs, j -> j.id == id), "D0012", "未找到任务: " + id); }
    Address address(long id) { return find(data.addresses, a -> a.id == id); }
    Customer customer(long id) { return find(data.customers, c -> c.id == id); }
    Cargo cargo(long id) { return find(data.cargoes, c -> c.id == id); }
    Site site(long id) { return find(data.sites, s -> s.id == id); }
    VehicleModel model(long id) { return find(data.vehicleModels, m -> m.id == id); }
    User activeDriverOf(String vin) { return find(data.users, u -> vin.equals(u.activeVin)); }
    Task openTaskOf(long userId) { return find(data.tasks, t -> t.driverId == userId && (t.status == ACCEPTED || t.status == TRANSPORTING)); }

    /** Tonnage of a job not yet covered by live (non-closed) tasks. */
    float remaining(Job j) {
        double used = data.tasks.stream().filter(t -> t.jobId == j.id && t.status != CLOSED).mapToDouble(t -> t.estimatedWeight).sum();
        return (float) Math.max(0, j.total - used);
    }

    Session newSession(long userId, long family) {
        long now = System.currentTimeMillis();
        sessions.values().removeIf(s -> s.expiresAt < now);
        Session s = new Session();
        byte[] b = new byte[16]; random.nextBytes(b);
        s.token = Http.hex(b); s.userId = userId; s.issuedAt = now; s.family = family != 0 ? family : nextId();
        sessions.put(s.token, s);
        return s;
    }

    String issueSms(String phone) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.expiresAt = System.currentTimeMillis() + 5 * 60_000;
        sms.put(phone, s); lastSms.put(phone, s.code);
        return s.code;
    }
    /** Consumes the phone's current code if it matches and is still valid. */
    boolean useSms(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || s.used || System.currentTimeMillis() > s.expiresAt || !s.code.equals(code)) return false;
        s.used = true;
        return true;
    }

    boolean heating(String vin, long now) {
        Preheat p = preheats.get(vin);
        return p != null && p.requestedAt > 0 && !p.lowSoc && (p.startedAt == 0 || now < p.startedAt + p.durationMs);
    }

    /** Safety events of a finished task, derived from its id (the stand-in has no telematics feed). */
    static Map<String, Integer> events(Task t) {
        byte[] h = Http.md5(("events:" + t.id).getBytes(StandardCharsets.UTF_8));
        return Map.of("aeb", (h[0] & 0xff) % 5 == 0 ? 1 : 0, "warning", (h[1] & 0xff) % 3, "danger", (h[2] & 0xff) % 6 == 0 ? 1 : 0,
            "departure", (h[3] & 0xff) % 3, "speeding", (h[4] & 0xff) % 4 == 0 ? 1 : 0);
    }

    String saveFile(String prefix, Part p) {
        String ext = p.filename() != null && p.filename().contains(".") ? p.filename().substring(p.filename().lastIndexOf('.')) : ".jpg";
        String name = prefix + "-" + nextId() + ext.replaceAll("[^.A-Za-z0-9]", "");
        files.put(name, p);
        return name;
    }
}
