/*
 * Lets the user pick cargo, sender and receiver filters for orders in a bottom sheet, then commits
 * them to the shared UserViewModel. MyOrderFilter opens the sheet while the caller's showDialog
 * flag is true and hosts MyOrderFilterContent. MyOrderFilterContent copies the view model's
 * current filter ids into three local draft sets. Each OrderFilerItem draws one section as a grid
 * of tiles and hands back a toggled copy of its set, which the content stores so the grid
 * recomposes. Drafts reach the view model only when the confirm button is tapped, and dismissing
 * the sheet drops them.
 */
package cn.com.torneren.app.driverassistant.ui.page.my.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.MutableState
import cn.com.torneren.app.driverassistant.api.TaskCargo
import cn.com.torneren.app.driverassistant.api.TaskCustomer
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.UserViewModel

/**
 * Builds the sheet body. The caller passes the three option lists and a callback that runs after
 * the selection has been saved.
 */
@Composable
fun MyOrderFilterContent(
  cargoList: List<TaskCargo>,
  senderList: List<TaskCustomer>,
  receiverList: List<TaskCustomer>,
  onConfirm: () -> Unit,
) {
  Surface(
    modifier = Modifier
      .fillMaxWidth()
      .wrapContentHeight(),
    color = MaterialTheme.colorScheme.background
  ) {
    // hiltViewModel resolves the view model from the current ViewModelStoreOwner, so the filter
    // written here goes to the same instance any other caller under that owner obtains.
    val viewModel = hiltViewModel<UserViewModel>()
    val uiState by viewModel.state.collectAsState()
    // remember seeds each draft only when this content enters composition, so later view model
    // emissions do not overwrite edits in progress. Because MyOrderFilter removes the content when
    // the sheet closes, each reopening starts again from the saved filter.
    var cargoId by remember {
      mutableStateOf(uiState.orderFilterIds.cargoIds)
    }
    var senderId by remember {
      mutableStateOf(uiState.orderFilterIds.senderIds)
    }
    var receiverId by remember {
      mutableStateOf(uiState.orderFilterIds.receiverIds)
    }
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = "筛选条件",
          fontWeight = FontWeight.W600,
          style = Typography.large
        )
        Text(
          text = "重置",
          modifier = Modifier
            .padding(horizontal = 8.dp)
            .clickable {
              // Reset only empties the drafts; the view model keeps its old filter until confirm
              // is tapped.
              cargoId = setOf()
              senderId = setOf()
              receiverId = setOf()
            },
          color = ColorSchema.primary,
          style = Typography.label
        )
      }
      // The fixed 420 dp height keeps the sheet size stable, and sections taller than that scroll
      // inside the list.
      LazyColumn(
        modifier = Modifier
          .fillMaxWidth()
          .height(420.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(vertical = 20.dp),
      ) {
        item {
          OrderFilerItem(
            title = "货物",
            itemList = cargoList.map { FilterItem(it.id.toInt(), it.name) },
            initSelectIds = cargoId,
            onSelected = { cargoId = it }
          )
        }
        item {
          OrderFilerItem(
            title = "发货人",
            itemList = senderList.map { FilterItem(it.id.toInt(), it.name) },
            initSelectIds = senderId,
            onSelected = { senderId = it }
          )
        }
        item {
          OrderFilerItem(
            title = "收货人",
            itemList = receiverList.map { FilterItem(it.id.toInt(), it.name) },
            initSelectIds = receiverId,
            onSelected = { receiverId = it }
          )
        }
      }
      Spacer(modifier = Modifier.height(24.dp))
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
      ) {
        Surface(
          modifier = Modifier
            .fillMaxWidth(),
          shape = RoundedCornerShape(100.dp),
          color = MaterialTheme.colorScheme.primary
        ) {
          Text(
            text = "确定",
            modifier = Modifier
              .clickable {
                // Saving must come before onConfirm, because onConfirm closes the sheet, which
                // removes this content and its drafts from composition.
                viewModel.setOrderFilterIds(FilterSelectedIds(cargoId, senderId, receiverId))
                onConfirm()
              }
              .padding(vertical = 12.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = Typography.label
          )
        }
      }
      Spacer(modifier = Modifier.height(24.dp))
    }
  }
}

/**
 * Shows the filter as a modal bottom sheet. showDialog is both read and cleared here, so the
 * caller opens the sheet by setting it to true.
 */
@Composable
fun MyOrderFilter(
  showDialog: MutableState<Boolean>,
  cargoList: List<TaskCargo>,
  senderList: List<TaskCustomer>,
  receiverList: List<TaskCustomer>,
) {
  if (showDialog.value) {
    // skipPartiallyExpanded opens the sheet fully expanded, and confirmValueChange accepting every
    // change lets drags and outside taps hide it.
    val scaffoldState = rememberModalBottomSheetState(
      skipPartiallyExpanded = true,
      confirmValueChange = { true }
    )
    val density = LocalDensity.current
    val bottom = WindowInsets.navigationBars.getBottom(density)
    // Only reserve space for the navigation bar when it is actually shown
    val insets = if (bottom > 0) WindowInsets.navigationBars else WindowInsets(0)
    // Both dismissal and confirm set showDialog to false, which removes the whole sheet on the
    // next recomposition.
    ModalBottomSheet(
      onDismissRequest = {
        showDialog.value = false
      },
      sheetState = scaffoldState,
      shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
      containerColor = MaterialTheme.colorScheme.background,
      dragHandle = { BottomSheetDefaults.DragHandle() },
      windowInsets = insets
    ) {
      MyOrderFilterContent(
        cargoList,
        senderList,
        receiverList,
        onConfirm = {
          showDialog.value = false
        }
      )
    }
  }
}

/**
 * Holds no selection of its own: initSelectIds is the current set and every tap reports a new set
 * through onSelected. The tiles change only when the caller stores that set and recomposes.
 */
@Composable
fun OrderFilerItem(
  title: String,
  itemList: List<FilterItem>,
  modifier: Modifier = Modifier,
  initSelectIds: Set<Int>,
  onSelected: (Set<Int>) -> Unit,
) {
  Column(
    modifier = modifier.fillMaxWidth(),
    horizontalAlignment = Alignment.Start,
  ) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Text(
        text = title,
        style = Typography.title
      )
    }
    // At most three tiles fit per row. With fixed 98 dp tiles and 14 dp gaps a full row needs 322
    // dp, so narrower widths wrap sooner.
    FlowRow(
      modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 10.dp),
      horizontalArrangement = Arrangement.spacedBy(14.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      maxItemsInEachRow = 3
    ) {
      itemList.forEach { item ->
        Surface(
          modifier = Modifier
            .size(98.dp, 48.dp),
          shape = RoundedCornerShape(10.dp),
          color = if (initSelectIds.contains(item.id)) ColorSchema.surfaceSelected else ColorSchema.surfaceDisabled
        ) {
          // With initSelectIds {0, 1}, tapping id 1 reports {0} and tapping id 2 reports {0, 1,
          // 2}. The set is rebuilt with minus or plus, never mutated in place.
          Box(
            modifier = Modifier
              .fillMaxSize()
              .clickable {
                // Toggle this item in the selection
                onSelected(
                  if (initSelectIds.contains(item.id)) initSelectIds - item.id else initSelectIds + item.id
                )
              },
            contentAlignment = Alignment.Center
          ) {
            // Long names are cut to one line with an ellipsis so every tile keeps its fixed size.
            Text(
              text = item.name,
              modifier = Modifier.padding(horizontal = 4.dp),
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
              style = Typography.label
            )
          }
        }
      }
    }
  }
}

@Preview(showBackground = true)
@Composable
fun MyOrderFilterContentPreview() {
  DriverAssistantTheme {
  }
}

/**
 * Renders one section with ids 0 and 1 selected, so the first two tiles use the selected colour.
 * onSelected ignores taps, so the preview never changes.
 */
@Preview
@Composable
fun OrderFilerItemPreview() {
  DriverAssistantTheme {
    Surface {
      OrderFilerItem(
        title = "货物",
        itemList = listOf(
          FilterItem(0, "货物0"),
          FilterItem(1, "货物1"),
          FilterItem(2, "货物2"),
        ),
        initSelectIds = setOf(0, 1),
        onSelected = {}
      )
    }
  }
}
