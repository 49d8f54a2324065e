package cn.com.torneren.app.driverassistant.utils

/**
 * One group of a grouped list: its key and the items under it.
 */
data class GroupedData<K, V>(val key: K, val items: List<V>)

/**
 * Turns a grouped map (e.g. from groupBy) into a list of groups, in the map's order.
 */
fun <K, V> Map<K, List<V>>.toGroupedList(): List<GroupedData<K, V>> = map { (key, items) -> GroupedData(key, items) }
