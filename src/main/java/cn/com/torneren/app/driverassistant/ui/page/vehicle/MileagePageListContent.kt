/*
 * Fills a lazy list with one rounded card per day of mileage records. The LazyListScope block
 * groups the records by their day string and sorts the days. It converts them with toGroupedList
 * and emits one Surface per group. Each Surface holds MileagePageGroupContent, which prints the
 * day and then one row per record: its clock-time span, its distance and its average consumption.
 * MileagePageGroupKey supplies the key for each lazy item.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.api.model.Mileage
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.GroupedData
import cn.com.torneren.app.driverassistant.utils.toGroupedList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The key is the group's hashCode, so two groups with equal hash codes would get the same key.
 */
private val MileagePageGroupKey = { group: GroupedData<String, Mileage> -> group.hashCode() }

/**
 * Each run builds the same ten in-code records. The day keys are sorted as plain strings, and the
 * order is chronological only because they are zero-padded year-month-day, for example
 * "2023-09-26" before "2023-09-23". Within a day, rows keep the list order that groupBy preserves.
 */
internal val MileagePageListContent: LazyListScope.() -> Unit = {

    val sample = listOf(
        Mileage("2023-09-26", 183.3f, 98.7f, 1708398719309, 1708507639654),
        Mileage("2023-09-26", 201.6f, 99.3f, 1708398519309, 1708507639654),
        Mileage("2023-09-26", 191.8f, 101.5f, 1708394719309, 1708507639654),
        Mileage("2023-09-23", 202.3f, 97.1f, 1708398319309, 1708507639654),
        Mileage("2023-09-23", 153.1f, 103.8f, 1708392719309, 1708507639654),
        Mileage("2023-09-23", 186.7f, 97.5f, 1708391719309, 1708507639654),
        Mileage("2023-09-19", 202.3f, 97.1f, 1708398319309, 1708507639654),
        Mileage("2023-09-19", 153.1f, 103.8f, 1708392719309, 1708507639654),
        Mileage("2023-09-18", 186.7f, 97.5f, 1708391719309, 1708507639654),
        Mileage("2023-09-18", 186.7f, 97.5f, 1708391719309, 1708507639654),
    )

    // Group records by day, newest day first
    val groupList = sample
        .groupBy(Mileage::dataDayStr)
        .toSortedMap(compareByDescending { it })
        .toGroupedList()
    items(groupList, key = MileagePageGroupKey) { item ->
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
        ) {
            MileagePageGroupContent(item)
        }
    }
}

/**
 * One day's card: the day, then one row per trip with its time span, mileage and average
 * consumption.
 */
@Composable
private fun MileagePageGroupContent(group: GroupedData<String, Mileage>) {
    // A new formatter is made on each composition. It uses the device's default locale and time
    // zone, with a 24-hour clock.
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = group.key, fontWeight = FontWeight.W600, style = Typography.label)
        // The 8dp spacer comes before every row, including the first, so it also separates the
        // first row from the day title.
        group.items.forEach { mileage ->
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Only hours and minutes are shown, so the date part of startTime and endTime is
                // dropped.
                Text(
                    text = timeFormat.format(Date(mileage.startTime)) + "~" + timeFormat.format(Date(mileage.endTime)),
                    color = ColorSchema.textSecondary,
                    style = Typography.small
                )
                // The Float is printed without rounding, so 183.3f gives "183.3km" and 100f gives
                // "100.0km".
                Text(text = "${mileage.mileage}km", style = Typography.small)
                // The same unrounded Float text is used, e.g. 98.7 followed by the unit label, in
                // the disabled text colour.
                Text(text = "${mileage.consumeAvg}kWh/百公里", color = ColorSchema.textDisabled2, style = Typography.small)
            }
        }
    }
}
