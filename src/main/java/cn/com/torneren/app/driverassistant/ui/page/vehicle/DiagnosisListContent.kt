/*
 * Renders a vehicle's diagnosis results. With no faults in diagnosisState it shows a placeholder
 * picture and text; otherwise it shows a lazy list of fixed-height rounded cards, one per fault.
 * Each card is clickable, with its handler built from the view model, that fault and the nav
 * controller, and the private DiagnosisFaultItemContent draws its body. The fault list is read
 * from diagnosisState.value during composition, so a new list from the view model redraws the
 * page. The class implements a composable function type, so it can be passed where a content
 * lambda is expected.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.model.DiagnosisFault
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.DiagnosisState
import cn.com.torneren.app.driverassistant.vm.DiagnosisViewModel

/**
 * Holds the view model and nav controller only to hand them to each card's click handler.
 */
internal class DiagnosisListContent(
    private val diagnosisState: State<DiagnosisState>,
    private val diagnosisViewModel: DiagnosisViewModel,
    private val navController: NavHostController
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Negating isNotEmpty makes this the empty branch: zero faults show the placeholder, and
        // any other count shows the list.
        if (!diagnosisState.value.faultList.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With Top arrangement, this fixed 76dp gap places the placeholder below the top
                // edge rather than centring it vertically.
                Spacer(modifier = Modifier.height(76.dp))
                // Crop scales the picture to fill the 162 by 158 dp box and cuts off whatever
                // overflows when the aspect ratios differ.
                Image(
                    painter = painterResource(id = R.drawable.diag_empty),
                    contentDescription = "Background Image",
                    modifier = Modifier.size(162.dp, 158.dp),
                    contentScale = ContentScale.Crop // 填充方式
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "暂无故障",
                    color = ColorSchema.textDisabled2,
                    style = Typography.small
                )
            }
        } else {
            // Cards are spaced 12dp apart, and only the cards scrolled into view are composed.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Compose requires every key from DiagnosisPageFaultIdSelector to be unique within the list
                // and rejects duplicates.
                items(
                    diagnosisState.value.faultList,
                    key = DiagnosisPageFaultIdSelector
                ) {
                    // Height is fixed at 138dp, so long text is held in check by the max line
                    // limits inside rather than growing the card. Because padding comes before
                    // clickable, the 16dp side insets are not clickable.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(138.dp)
                            .padding(horizontal = 16.dp)
                            .clickable(onClick = DiagnosisPageFaultOpenAction(diagnosisViewModel, it, navController)),
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        // it is the current DiagnosisFault taken from faultList.
                        DiagnosisFaultItemContent(faultInfo = it)
                    }
                }
            }
        }

    }
}

/**
 * One fault card's body: the fault name with an arrow to its detail, then the code, the ECU and
 * the first lines of the description.
 */
@Composable
private fun DiagnosisFaultItemContent(faultInfo: DiagnosisFault) {
    // SpaceBetween inside the fixed-height card puts the title row at the top, the description at
    // the bottom, and spreads the two label lines between them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name all the width the arrow leaves, so a long name ends in an
            // ellipsis on one line instead of pushing the icon out.
            Text(
                text = faultInfo.name,
                modifier = Modifier.weight(1f),
                style = Typography.label,
                fontWeight = FontWeight.W600,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Unspecified tint keeps the drawable's own colours, and the null description makes
            // accessibility services skip the arrow.
            Icon(
                painter = painterResource(id = R.drawable.right_small),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
        // The code and ECU name get fixed labels and the muted colour.
        Text(text = "故障码：${faultInfo.code}", color = ColorSchema.textDisabled2, style = Typography.small)
        Text(text = "故障部件：${faultInfo.ecuName}", color = ColorSchema.textDisabled2, style = Typography.small)
        // The description uses the secondary colour and stops at two lines, ending in an ellipsis
        // when longer.
        Text(
            text = faultInfo.description,
            color = ColorSchema.textSecondary,
            style = Typography.small,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
