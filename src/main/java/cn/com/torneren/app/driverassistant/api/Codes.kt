/*
 * Defines the fixed set of result codes the API layer can report, each pairing a five-character
 * code string with a Chinese description. Codes start with a letter group (A, B, C, S, D) followed
 * by four digits, and within a group a round number usually heads the entries that share its
 * leading digits. Enum constants are referenced directly by name, while raw code strings arriving
 * from elsewhere are turned back into constants through the companion lookup. That lookup falls
 * back to UNKNOWN for any string that no entry declares.
 */
package cn.com.torneren.app.driverassistant.api

/**
 * Both properties are fixed at declaration and never change; code is the value compared by
 * fromCode, and desc is only carried along as the readable message. Entry order, and therefore
 * ordinal and the order of entries, follows declaration order rather than the sorted order of the
 * code strings.
 */
enum class Codes(val code: String, val desc: String) {

    // 正确码(1)
    OK("00000", "OK"),

    // 错误码01：用户端错误
    CLIENT_ERROR("A0001", "用户端错误"),

    // 错误码02：用户注册错误
    CLIENT_ERROR_LOGUP("A0100", "用户注册错误"),
    /**
     * Inside the registration block the tens digit forms subgroups: A0110 heads the username
     * checks A0111 to A0113, A0120 heads the password checks, A0130 the security-code checks, and
     * so on, so a new detail code should reuse the tens of its subgroup.
     */
    CLIENT_ERROR_LOGUP_PROTOCOL("A0101", "用户未同意隐私协议"),
    CLIENT_ERROR_LOGUP_LIMITED_REGION("A0102", "注册国家或地区受限"),
    CLIENT_ERROR_LOGUP_USERNAME_INVALID("A0110", "用户名校验失败"),
    CLIENT_ERROR_LOGUP_USERNAME_EXIST("A0111", "用户名已存在"),
    CLIENT_ERROR_LOGUP_USERNAME_SENSITIVE("A0112", "用户名包含敏感词"),
    CLIENT_ERROR_LOGUP_USERNAME_SPECIAL_CHAR("A0113", "用户名包含特殊字符"),
    CLIENT_ERROR_LOGUP_PASSWORD("A0120", "密码校验失败"),
    CLIENT_ERROR_LOGUP_PASSWORD_LENGTH("A0121", "密码长度不够"),
    CLIENT_ERROR_LOGUP_PASSWORD_STRENGTH("A0122", "密码强度不够"),
    CLIENT_ERROR_LOGUP_SECURITY_CODE("A0130", "校验码输入错误"),
    CLIENT_ERROR_LOGUP_SECURITY_CODE_SMS("A0131", "短信校验码输入错误"),
    CLIENT_ERROR_LOGUP_SECURITY_CODE_EMAIL("A0132", "邮件校验码输入错误"),
    CLIENT_ERROR_LOGUP_SECURITY_CODE_VOICE("A0133", "语音校验码输入错误"),
    CLIENT_ERROR_LOGUP_IDENTIFICATION_INVALID("A0140", "用户证件异常"),
    CLIENT_ERROR_LOGUP_IDENTIFICATION_EMPTY("A0141", "用户证件类型未选择"),
    CLIENT_ERROR_LOGUP_MAINLAND_IDENTIFICATION_INVALID("A0142", "大陆身份证编号校验非法"),
    CLIENT_ERROR_LOGUP_PASSPORT_INVALID("A0143", "护照编号校验非法"),
    CLIENT_ERROR_LOGUP_MILITARY_OFFICER_IDENTIFICATION_INVALID("A0144", "军官证编号校验非法"),
    CLIENT_ERROR_LOGUP_USER_ESSENTIAL_INFO_INVALID("A0150", "用户基本信息校验失败"),
    CLIENT_ERROR_LOGUP_PHONE_NUM_INVALID("A0151", "手机格式校验失败"),
    CLIENT_ERROR_LOGUP_ADDRESS_INVALID("A0152", "地址格式校验失败"),
    CLIENT_ERROR_LOGUP_EMAIL_INVALID("A0153", "邮箱格式校验失败"),

    // 错误码03：用户登录异常
    CLIENT_ERROR_LOGIN("A0200", "用户登录异常"),
    /**
     * A0201 to A0203 cover account state, A0210 and A0211 cover passwords, A0220 to A0223 cover
     * identity checks, A0230 covers session expiry and A0240 to A0241 cover verification codes.
     */
    CLIENT_ERROR_LOGIN_ACCOUNT_NOT_FOUND("A0201", "用户账户不存在"),
    CLIENT_ERROR_LOGIN_ACCOUNT_BAN("A0202", "用户账户被冻结"),
    CLIENT_ERROR_LOGIN_ACCOUNT_CANCALED("A0203", "用户账户已作废"),
    CLIENT_ERROR_LOGIN_PASSWORD_INCORRECT("A0210", "用户密码错误"),
    CLIENT_ERROR_LOGIN_PASSWORD_RETRY_OUT("A0211", "用户输入密码错误次数超限"),
    CLIENT_ERROR_LOGIN_ACCOUNT_UNRECOGNIZED("A0220", "用户身份校验失败"),
    CLIENT_ERROR_LOGIN_FINGERPRINT_UNRECOGNIZED("A0221", "用户指纹识别失败"),
    CLIENT_ERROR_LOGIN_FACE_UNRECOGNIZED("A0222", "用户面容识别失败"),
    CLIENT_ERROR_LOGIN_THIRD_PARTY_UNAUTHORIZED("A0223", "用户未获得第三方登录授权"),
    CLIENT_ERROR_LOGIN_LOGIN_SESSION_OUTDATED("A0230", "用户登录已过期"),
    CLIENT_ERROR_LOGIN_SECURITY_CODE_INVALID("A0240", "用户验证码错误"),
    CLIENT_ERROR_LOGIN_SECURITY_CODE_RETRY_OUT("A0241", "用户验证码尝试次数超限"),

    // 错误码04：访问权限异常
    CLIENT_ERROR_LOGIN_PERMISSION("A0300", "访问权限异常"),
    /**
     * From here the constant names follow the A0301 to A0303 pattern only up to this point; later
     * entries in this and the following blocks use the code string itself as the constant name.
     */
    CLIENT_ERROR_LOGIN_PERMISSION_UNAUTHORIZED("A0301", "访问未授权"),
    CLIENT_ERROR_LOGIN_PERMISSION_AUTHORIZING("A0302", "正在授权中"),
    CLIENT_ERROR_LOGIN_PERMISSION_AUTHORIZATION_REJECTED("A0303", "用户授权申请被拒绝"),
    /**
     * The constant name matches its code string exactly, so Codes.A0310.code equals "A0310";
     * keeping the two identical is what lets a reader find a constant from a logged code.
     */
    A0310("A0310", "因访问对象隐私设置被拦截"),
    A0311("A0311", "授权已过期"),
    A0312("A0312", "无权限使用API"),
    A0320("A0320", "用户访问被拦截"),
    A0321("A0321", "黑名单用户"),
    A0322("A0322", "账号被冻结"),
    A0323("A0323", "非法IP地址"),
    A0324("A0324", "网关访问受限"),
    A0325("A0325", "地域黑名单"),
    A0330("A0330", "服务已欠费"),
    A0340("A0340", "用户签名异常"),
    A0341("A0341", "RSA签名错误"),

    // 错误码05：用户请求参数错误
    A0400("A0400", "用户请求参数错误"),
    A0401("A0401", "包含非法恶意跳转链接"),
    A0402("A0402", "无效的用户输入"),
    A0410("A0410", "请求必填参数为空"),
    A0411("A0411", "用户订单号为空"),
    A0412("A0412", "订购数量为空"),
    A0413("A0413", "缺少时间戳参数"),
    A0414("A0414", "非法的时间戳参数"),
    A0420("A0420", "请求参数值超出允许的范围"),
    A0421("A0421", "参数格式不匹配"),
    A0422("A0422", "地址不在服务范围"),
    A0423("A0423", "时间不在服务范围"),
    A0424("A0424", "金额超出限制"),
    A0425("A0425", "数量超出限制"),
    A0426("A0426", "请求批量处理总个数超出限制"),
    A0427("A0427", "请求JSON解析失败"),
    A0430("A0430", "用户输入内容非法"),
    A0431("A0431", "包含违禁敏感词"),
    A0432("A0432", "图片包含违禁信息"),
    A0433("A0433", "文件侵犯版权"),
    A0440("A0440", "用户操作异常"),
    A0441("A0441", "用户支付超时"),
    A0442("A0442", "确认订单超时"),
    A0443("A0443", "订单已关闭"),

    // 错误码06：用户请求服务异常
    A0500("A0500", "用户请求服务异常"),
    A0501("A0501", "请求次数超出限制"),
    A0502("A0502", "请求并发数超出限制"),
    A0503("A0503", "用户操作请等待"),
    A0504("A0504", "WebSocket连接异常"),
    A0505("A0505", "WebSocket连接断开"),
    A0506("A0506", "用户重复请求"),

    // 错误码07：用户资源异常
    A0600("A0600", "用户资源异常"),
    A0601("A0601", "账户余额不足"),
    A0602("A0602", "用户磁盘空间不足"),
    A0603("A0603", "用户内存空间不足"),
    A0604("A0604", "用户OSS容量不足"),
    A0605("A0605", "用户配额已用光"),

    // 错误码08：用户上传文件异常
    A0700("A0700", "用户上传文件异常"),
    A0701("A0701", "用户上传文件类型不匹配"),
    A0702("A0702", "用户上传文件太大"),
    A0703("A0703", "用户上传图片太大"),
    A0704("A0704", "用户上传视频太大"),
    A0705("A0705", "用户上传压缩文件太大"),

    // 错误码09：用户当前版本异常
    A0800("A0800", "用户当前版本异常"),
    A0801("A0801", "用户安装版本与系统不匹配"),
    A0802("A0802", "用户安装版本过低"),
    A0803("A0803", "用户安装版本过高"),
    A0804("A0804", "用户安装版本已过期"),
    A0805("A0805", "用户API请求版本不匹配"),
    A0806("A0806", "用户API请求版本过高"),
    A0807("A0807", "用户API请求版本过低"),

    // 错误码10：用户隐私未授权
    A0900("A0900", "用户隐私未授权"),
    A0901("A0901", "用户隐私未签署"),
    A0902("A0902", "用户摄像头未授权"),
    A0903("A0903", "用户相机未授权"),
    A0904("A0904", "用户图片库未授权"),
    A0905("A0905", "用户文件未授权"),
    A0906("A0906", "用户位置信息未授权"),
    A0907("A0907", "用户通讯录未授权"),

    // a1000：用户设备异常
    A1000("A1000", "用户设备异常"),
    A1001("A1001", "用户相机异常"),
    A1002("A1002", "用户麦克风异常"),
    A1003("A1003", "用户听筒异常"),
    A1004("A1004", "用户扬声器异常"),
    A1005("A1005", "用户GPS定位异常"),

    // B0001：系统执行出错
    B0001("B0001", "系统执行出错"),
    B0100("B0100", "系统执行超时"),
    B0101("B0101", "系统订单处理超时"),
    B0200("B0200", "系统容灾功能被触发"),
    B0210("B0210", "系统限流"),
    B0220("B0220", "系统功能降级"),
    B0300("B0300", "系统资源异常"),
    B0310("B0310", "系统资源耗尽"),
    B0311("B0311", "系统磁盘空间耗尽"),
    B0312("B0312", "系统内存耗尽"),
    B0313("B0313", "文件句柄耗尽"),
    B0314("B0314", "系统连接池耗尽"),
    B0315("B0315", "系统线程池耗尽"),
    B0320("B0320", "系统资源访问异常"),
    B0321("B0321", "系统读取磁盘文件失败"),

    // C0001：调用第三方服务出错
    C0001("C0001", "三方服务出错"),
    C0100("C0100", "中间件服务出错"),
    C0110("C0110", "RPC服务出错"),
    C0111("C0111", "RPC服务未找到"),
    C0112("C0112", "RPC服务未注册"),
    C0113("C0113", "接口不存在"),
    C0120("C0120", "消息服务出错"),
    C0121("C0121", "消息投递出错"),
    C0122("C0122", "消息消费出错"),
    C0123("C0123", "消息订阅出错"),
    C0124("C0124", "消息分组未查到"),
    C0130("C0130", "缓存服务出错"),
    C0131("C0131", "key长度超过限制"),
    C0132("C0132", "value长度超过限制"),
    C0133("C0133", "存储容量已满"),
    C0134("C0134", "不支持的数据格式"),
    C0140("C0140", "配置服务出错"),
    C0150("C0150", "网络资源服务出错"),
    C0151("C0151", "VPN服务出错"),
    C0152("C0152", "CDN服务出错"),
    C0153("C0153", "域名解析服务出错"),
    C0154("C0154", "网关服务出错"),
    C0200("C0200", "第三方系统执行超时"),
    C0210("C0210", "RPC执行超时"),
    C0220("C0220", "消息投递超时"),
    C0230("C0230", "缓存服务超时"),
    C0240("C0240", "配置服务超时"),
    C0250("C0250", "数据库服务超时"),
    C0300("C0300", "数据库服务出错"),
    C0311("C0311", "表不存在"),
    C0312("C0312", "列不存在"),
    C0321("C0321", "多表关联中存在多个相同名称的列"),
    C0331("C0331", "数据库死锁"),
    C0341("C0341", "主键冲突"),
    C0400("C0400", "第三方容灾系统被触发"),
    C0401("C0401", "第三方系统限流"),
    C0402("C0402", "第三方功能降级"),
    C0500("C0500", "通知服务出错"),
    C0501("C0501", "短信提醒服务失败"),
    C0502("C0502", "语音提醒服务失败"),
    /**
     * This entry carries an A02xx login code even though it is declared after the C entries;
     * fromCode matches on the string, so its position changes only its ordinal, not how it is
     * found.
     */
    CLIENT_ERROR_LOGIN_NEEDED("A0242", "用户需要登录"),

    // S0001：业务错误
    INTERNAL_ERROR("S0001", "业务错误"),
    BUSINESS_ERROR_SMS_FAILURE("S0002", "短信发送失败"),
    BUSINESS_ERROR_RECOGNIZE_FAILURE("S0003", "图片识别失败"),
    BUSINESS_ERROR_RESOURCE("S0100", "资源错误"),
    BUSINESS_ERROR_RESOURCE_NOT_FOUND("S0101", "资源不存在"),
    BUSINESS_ERROR_RESOURCE_DUPLICATE("S0102", "资源重复"),
    BUSINESS_ERROR_RESOURCE_IN_USE("S0103", "资源使用中"),
    BUSINESS_ERROR_RESOURCE_NOT_ALLOWED_TO_CREATE("S0104", "资源不允许创建"),
    BUSINESS_ERROR_RESOURCE_NOT_ALLOWED_TO_DELETE("S0105", "资源不允许删除"),
    BUSINESS_ERROR_RESOURCE_NOT_ALLOWED_TO_UPDATE("S0106", "资源不允许更新"),
    BUSINESS_ERROR_RESOURCE_TYPE_MISMATCH("S0107", "资源类型不匹配"),
    BUSINESS_ERROR_RESOURCE_FAIL_TO_BIND("S0108", "资源绑定或解绑失败"),
    BUSINESS_ERROR_RESOURCE_NOT_MATCH("S0109", "资源不匹配"),
    BUSINESS_ERROR_NOT_FOUND_ACTIVATED_VEHICLE("S0200", "未绑定并激活车辆"),
    BUSINESS_ERROR_USER_MENU_USED("S0300", "菜单已被使用"),
    BUSINESS_ERROR_USER_RESOURCE_USED("S0301", "资源已被使用"),
    BUSINESS_ERROR_USER_ROLE_USED("S0302", "角色已被使用"),
    BUSINESS_ERROR_USER_MENU_EXISTED_SUB_MENU("S0303", "菜单存在子菜单"),
    BUSINESS_ERROR_ORGANIZATION_PERMISSION_DENIED("S0400", "组织权限不足"),

    /**
     * The D entries have no heading comment and use a flat sequence from D0001 to D0018 instead of
     * the grouped numbering used above.
     */
    WEIGHT_ALLOCATION_ERROR("D0001", "重量分配错误"),
    NOT_FOUND_RECEIVER_ADDRESS_ERROR("D0002", "未找到收件人地址"),
    NOT_FOUND_SENDER_ADDRESS_ERROR("D0003", "未找到发件人地址"),
    NOT_FOUND_CARGO_ERROR("D0004", "未找到货物"),
    NOT_FOUND_RECEIVER_ERROR("D0005", "未找到收件人"),
    NOT_FOUND_SENDER_ERROR("D0006", "未找到发件人"),
    DRIVER_OR_VEHICLE_IN_USE_ERROR("D0007", "驾驶员或车辆正在使用中"),
    WAYBILL_CLOSE_ERROR("D0008", "运单不能关闭"),
    NOT_FOUND_VEHICLE_ERROR("D0009", "未找到车辆"),
    NOT_FOUND_DRIVER_ERROR("D0010", "未找到司机"),
    NOT_FOUND_TASK_ERROR("D0011", "未找到运单"),
    NOT_FOUND_JOB_ERROR("D0012", "未找到任务"),
    NOT_FOUND_DRIVER_VEHICLE_BINDING_ERROR("D0013", "未找到驾驶员和车辆绑定"),
    TIME_ERROR("D0014", "时间分配错误"),
    NOT_FOUND_VEHICLE_DYNAMIC_ERROR("D0015", "未找到车辆动态信息"),
    VEHICLE_TASK_DAY_STATISTICS_ERROR("D0016", "车辆数据统计错误"),
    DRIVER_TASK_DAY_STATISTICS_ERROR("D0017", "司机数据统计错误"),
    JOB_CREATE_TIME_ERROR("D0018", "当前任务不在有效期之内"),

    // 未知错误
    UNKNOWN("unknown", "未知错误");

    /**
     * UNKNOWN is declared last and also serves as the fallback, so it is returned both for its own
     * code string "unknown" and for any string that no other entry declares.
     */
    companion object {
        /**
         * Scans every entry in declaration order and returns the first one whose code equals the
         * argument exactly, so fromCode("A0111") yields CLIENT_ERROR_LOGUP_USERNAME_EXIST. An
         * empty string, a lower-case code, or an undeclared value such as "X9999" finds nothing,
         * and the elvis operator then returns UNKNOWN, so the function never returns null. Each
         * call is a linear search over all entries.
         */
        fun fromCode(code: String): Codes =
            Codes.entries.find { it.code == code } ?: UNKNOWN
    }
}
