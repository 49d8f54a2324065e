/*
 * Lists the storage keys as constants, each carrying its literal key string in value, so callers
 * avoid repeating raw key text.
 */
package cn.com.torneren.app.driverassistant.storage

enum class KeyConstants(val value: String) {
    //用户的token
    USER_TOKEN("user.token"),

    /**
     * 记录诊断检测数据
     */
    DIAGNOSIS_DATA("diagnosis.data"),


    //当前定位信息
    CURRENT_LOCATION("location.current"),

    /**
     * 选中的语音ID
     */
    VOICE_SELECTED("voice.selected"),

    /**
     * 是否同意过收集数据
     */
    COLLECTION_DATA_GRANTED("collection.data.granted")
}
