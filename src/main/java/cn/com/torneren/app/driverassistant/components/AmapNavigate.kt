/*
 * Shows a driving-navigation screen built on the AMap SDK. AmapNavigate first gates on location
 * permission and, once allowed, shows AmapNavigateView, which reads the destination from
 * navigation arguments and the current position from KeyValue storage. Both points pass through
 * CoordinateUtil.wgs84ToGcj02, are framed by padded camera bounds and get markers, one of them a
 * drawn red end icon. calculateDriveRoute then asks RouteSearch for a driving route
 * asynchronously, and its callback hands the result to drawRouteLine, which draws two stacked
 * polylines and a distance label from createDistanceMarker. A reverse geocode of the destination
 * fills the address state shown in the bottom bar.
 */
package cn.com.torneren.app.driverassistant.components

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import cn.com.torneren.app.driverassistant.MyApplication
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.common.MyLocationListener
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.CoordinateUtil
import cn.com.torneren.app.driverassistant.utils.havePermission
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlin.math.abs

private const val TAG = "AmapNavigate"

// 导航页面
@Composable
fun AmapNavigate(
    navController: NavHostController,
) {
    // The map is shown only while showAmap is true; otherwise loadingLocation picks between the
    // loading text and the settings prompt. These states change outside the composable body:
    // pollLocationPermission receives setShowAmap, and each call of it starts location updates,
    // sets loadingLocation and launches showAmapAfterDelay with showAmap.
    val context = LocalContext.current
    // 是否显示地图
    // 检查是否有权限
    val showAmap = remember { mutableStateOf(havePermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) }
    // 获取位置状态，在位置获取无误后再显示地图
    val loadingLocation = remember { mutableStateOf(false) }
    // 开启定位服务并加载地图
    val setShowAmap: () -> Job = remember {
        {
            // 开启定位服务
            MyApplication.locationListener ?: {
                // This block runs only when MyApplication.locationListener is null, because ?:
                // binds looser than .invoke(). An existing listener is therefore reused rather
                // than started a second time, and the !! needs MyApplication.context to be set
                // before the first call.
                MyApplication.locationListener = MyLocationListener(MyApplication.context!!)
                MyApplication.locationListener?.startLocationUpdates()
            }.invoke()
            // Set before the delay is launched, so the fallback switches from the settings prompt
            // to the loading text while showAmap is still false.
            loadingLocation.value = true
            // Each call launches in a new MainScope that nothing here cancels, so leaving the page
            // does not stop this coroutine. Its Job is what setShowAmap returns.
            MainScope().launch {
                showAmapAfterDelay(showAmap)
            }
        }
    }
    // 启动协程，离开页面时取消
    DisposableEffect(Unit) {
        // The effect is keyed on Unit, so polling starts once per entry into the composition and
        // is not restarted on recomposition.
        var job = MainScope().launch {
            // The BooleanRef holds a copy of showAmap taken when the effect starts, not a live
            // link to the state, so later changes to showAmap are not seen through it.
            pollLocationPermission(context, Ref.BooleanRef().apply { element = showAmap.value }, setShowAmap)
        }
        onDispose {
            // Only the polling job is cancelled here; the coroutine started by setShowAmap is
            // separate.
            job.cancel()
        }
    }

    // 设置页面启动器
    val settingsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }
    // 权限请求启动器
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
    }

    // If permission was already held at first composition, the map appears at once; otherwise the
    // fallback below stays until showAmap turns true.
    if (showAmap.value) {
        AmapNavigateView(navController)
    } else {
        ConstraintLayout(
            modifier = Modifier.fillMaxSize()
        ) {
            val (rTopNav, rContent) = createRefs()
            // The status bar's top inset is read in pixels, turned to dp by pixelToDp and passed
            // to AmapNavigateStatusBarConstraint for the top bar.
            val barPadding = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()
            TopNav(
                R.string.nav_amap_nav,
                Modifier.constrainAs(rTopNav) {
                    // The helper returns a function, which is applied at once to this constraint
                    // scope.
                    AmapNavigateStatusBarConstraint(barPadding)(this)
                }
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 48.dp)
                    .constrainAs(rContent) {
                        AmapNavigateFillHeightConstraint(this)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (loadingLocation.value) {
                    // The counter lives only while the loading branch is composed, so leaving this
                    // branch and coming back restarts it from 0.
                    val dotCount = remember { mutableIntStateOf(0) }
                    // 使用dotCount的值来生成点
                    val loadingDots = remember(dotCount.intValue) {
                        ".".repeat(dotCount.intValue % 4)
                    }
                    // 启动一个协程来更新dotCount
                    LaunchedEffect(loadingLocation.value) {
                        // Keyed on loadingLocation.value, so the animation coroutine starts when
                        // this branch appears and is cancelled when it leaves. The % 4 above maps
                        // the counter to zero to three dots: 5 gives one dot and 7 gives three.
                        animateLoadingDots(dotCount, loadingLocation)
                    }
                    val loadingText = "获取位置信息"
                    // The fixed 116dp width with start alignment keeps the text's left edge still
                    // inside the centred column as dots are added or removed.
                    Text(
                        text = "${loadingText}${loadingDots}", // 将提示文字和省略号拼接
                        modifier = Modifier.width(116.dp),
                        textAlign = TextAlign.Start,
                        style = Typography.label,
                    )
                } else {
                    Text(
                        text = "为了导航功能的正常使用，请在设置中开启位置信息权限",
                        style = Typography.label
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        "去设置",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 16.dp)
                            .clickable {
                                // AmapNavigateLocationRequest returns a function, which is called
                                // right away on each tap with both launchers. Both launchers have
                                // empty result callbacks, so their outcome is not handled in this
                                // composable.
                                AmapNavigateLocationRequest(
                                    context,
                                    permissionLauncher,
                                    settingsLauncher
                                )()
                            },
                        color = ColorSchema.primary,
                        textAlign = TextAlign.End,
                        style = Typography.label
                    )
                }
            }
        }
    }
}

/**
 * Full map screen. It reads the destination from the current back stack entry, sets up the camera
 * and markers inside the map factory, starts the route and address lookups, and lays the top bar
 * and an 80dp address bar over the map.
 */
@Composable
fun AmapNavigateView(
    navController: NavHostController
) {
    // 获取传递过来的数据
    val argument = navController.currentBackStackEntry?.arguments
    // Missing or non-numeric lon or lat arguments fall back to 0.0. These raw values also go to
    // NavApplications below, while the map uses the converted ones.
    val destLon = argument?.getString("lon")?.toDoubleOrNull() ?: 0.0
    val destLat = argument?.getString("lat")?.toDoubleOrNull() ?: 0.0
    // Latitude is passed first, as in the current-position call below. The map, the route query
    // and the geocode all use this result.
    val destLocation = CoordinateUtil.wgs84ToGcj02(destLat, destLon)
    val longitude = destLocation.longitude
    val latitude = destLocation.latitude

    val context = LocalContext.current
    // 获取当前位置信息
    val currentLocation = KeyValue.get(KeyConstants.CURRENT_LOCATION.value)
    var currentLatitude = 0.0
    var currentLongitude = 0.0
    // The stored value is read as latitude then longitude, split on a comma, so "30.5,114.3" gives
    // 30.5 and 114.3. An empty or missing value leaves both at 0.0 before conversion.
    if (!TextUtils.isEmpty(currentLocation)){
        val locationList = currentLocation?.split(",")
        currentLatitude = locationList?.get(0)?.toDouble() ?: 0.0
        currentLongitude = locationList?.get(1)?.toDouble() ?: 0.0
    }
    // The start goes through the same conversion as the destination, so markers, bounds and the
    // route query share one coordinate system.
    val currentLocationGps = CoordinateUtil.wgs84ToGcj02(currentLatitude, currentLongitude)
    currentLongitude = currentLocationGps.longitude
    currentLatitude = currentLocationGps.latitude

    // 地址信息
    val address = remember { mutableStateOf("正在获取地址...") }
    // 路线距离
    val distanceInMeters = remember { mutableStateOf(0) }

    // 创建地图引用
    val aMap = remember { mutableStateOf<AMap?>(null) }
    // 地图视图
    val density = LocalDensity.current
    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { mapContext ->
                MapView(mapContext).apply {
                    // The MapView gets onCreate before its map is used; the empty Bundle means no
                    // saved state is restored.
                    onCreate(Bundle())
                    // When map is null, none of the setup below runs: there are no markers, route
                    // or address lookup, and aMap stays null.
                    map?.let { amapInstance ->
                        aMap.value = amapInstance

                        // 地图界面设置
                        amapInstance.uiSettings.apply {
                            isZoomControlsEnabled = false  // 隐藏缩放控件
                            isCompassEnabled = false       // 隐藏指南针
                            isScaleControlsEnabled = false // 隐藏比例尺
                            isRotateGesturesEnabled = false // 禁用旋转手势

                            // The margin setters receive whole pixels, so the 8dp and 280dp values
                            // are converted through the current density first.
                            setLogoPosition(2)  // 设置 Logo 位置
                            setLogoBottomMargin(with(density) { 8.dp.toPx().toInt() })  // Logo 距离底部 8dp
                            setLogoLeftMargin(with(density) { 280.dp.toPx().toInt() })
                        }


                        // 起点位置
                        val startLatLng = com.amap.api.maps.model.LatLng(currentLatitude, currentLongitude)
                        // 终点位置
                        val endLatLng = com.amap.api.maps.model.LatLng(latitude, longitude)
                        // 经纬度差值
                        val latDiff = abs(startLatLng.latitude - endLatLng.latitude)
                        // Each side of the box grows by 20% of the span. With latitudes 30.0 and
                        // 30.1 the span is 0.1, so the box runs from 29.98 to 30.12. If both
                        // points coincide, the spans are 0 and both corners are the same point.
                        val lonDiff = abs(startLatLng.longitude - endLatLng.longitude)
                        // 在两点外各扩展差值的20%作为边界
                        val bounds = LatLngBounds.builder()
                            .include(
                                com.amap.api.maps.model.LatLng(
                                    startLatLng.latitude.coerceAtMost(endLatLng.latitude) - (latDiff * 0.2),
                                    startLatLng.longitude.coerceAtMost(endLatLng.longitude) - (lonDiff * 0.2)
                                )
                            )
                            .include(
                                com.amap.api.maps.model.LatLng(
                                    startLatLng.latitude.coerceAtLeast(endLatLng.latitude) + (latDiff * 0.2),
                                    startLatLng.longitude.coerceAtLeast(endLatLng.longitude) + (lonDiff * 0.2)
                                )
                            )
                            .build()

                        // 直接使用 CameraUpdateFactory 调整地图
                        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100)  // 100是边距
                        // This runs in the factory before the asynchronous route result arrives,
                        // so the camera is already framed when drawRouteLine later reads the map
                        // projection.
                        amapInstance.moveCamera(cameraUpdate)

                        // 添加起点标记
                        amapInstance.addMarker(
                            MarkerOptions()
                                .position(startLatLng)
                                .title("起点")
                                .snippet("当前位置")
                        )

                        // 添加终点标记
                        amapInstance.addMarker(
                            MarkerOptions()
                                .position(endLatLng)
                                .icon(
                                    BitmapDescriptorFactory.fromBitmap(
                                        createEndMarkerIcon(mapContext)
                                    )
                                )
                                .title("终点")
                                .snippet("目的地")
                        )

                        // 计算路线
                        calculateDriveRoute(
                            currentLatitude,
                            currentLongitude,
                            latitude,
                            longitude,
                            context,
                            distanceInMeters,
                            aMap
                        )

                        // 地址解析
                        val geocodeSearch = GeocodeSearch(mapContext).apply {
                            // The listener gets the address state, so the bottom bar shows the
                            // placeholder text until that listener writes to it.
                            setOnGeocodeSearchListener(
                                AmapNavigateRegeocodeListener(address)
                            )
                        }
                        // Reverse geocoding uses the converted destination with a 200 radius and
                        // the GeocodeSearch.AMAP coordinate type. The result comes back through
                        // the listener set above.
                        geocodeSearch.getFromLocationAsyn(
                            RegeocodeQuery(
                                LatLonPoint(latitude, longitude),
                                200f,
                                GeocodeSearch.AMAP
                            )
                        )
                    }
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 80.dp),
            // Leaving the page destroys the map view and frees its map resources.
            onRelease = { it.onDestroy() }
        )
    }

    // 顶部导航和底部地址显示
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        val (rTopNav, rAddress) = createRefs()
        val barPadding = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()
        val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels
        val screenHeightDp = screenHeight / LocalDensity.current.density
        TopNav(
            R.string.nav_amap_nav,
            Modifier.constrainAs(rTopNav) {
                AmapNavigateStatusBarConstraint(barPadding)(this)
            }
        )

        // NavApplications and AddressContent both receive this same state, so a change made by one
        // is seen by the other.
        val openNavApp = remember { mutableStateOf(false) }
        // Receives the raw argument coordinates, not the converted ones used on the map.
        NavApplications(context, destLat, destLon, openNavApp)

        // 创建底部占位组件，确保地址显示在地图之上
        val backgroundColor = MaterialTheme.colorScheme.background // 使用主题背景色

        // Its 80dp height matches the bottom padding of the map view, so the bar fills the strip
        // the map leaves empty.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .constrainAs(rAddress) {
                    AmapNavigateViewBottomConstraint(this)
                },
            color = backgroundColor
        ) {
            AddressContent(openNavApp, address)
        }
    }
}

/**
 * Renders the route length as a white rounded label. A distance of 1000 m or more shows kilometres
 * to one decimal, so 1500 gives 1.5 km, while 999 stays in metres. The bitmap is the measured text
 * plus 20 px on each side, so text bounds of 150 by 30 give a 190 by 70 bitmap.
 */
private fun createDistanceMarker(distance: Int): Bitmap {
    // 距离文本
    val distanceText = if (distance >= 1000) {
        val distanceInKm = distance / 1000.0
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        String.format("%.1f公里", distanceInKm)
    } else {
        "${distance}米"
    }

    // 画笔准备
    val textPaint = Paint().apply {
        textSize = 40f  // 稍大的字体
        isAntiAlias = true
    }

    val textBounds = Rect()
    // The measured bounds drive both the bitmap size and the baseline below, so textSize must
    // already be set before this call.
    textPaint.getTextBounds(distanceText, 0, distanceText.length, textBounds)

    // 边距和文本大小计算
    val horizontalPadding = 20
    val verticalPadding = 20
    val bitmapWidth = textBounds.width() + horizontalPadding * 2
    val bitmapHeight = textBounds.height() + verticalPadding * 2

    // 创建位图
    val bitmap = Bitmap.createBitmap(
        bitmapWidth,
        bitmapHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)

    // 背景画笔 - 添加圆角
    val backgroundPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // 使用圆角矩形
    val cornerRadius = 10f
    canvas.drawRoundRect(
        0f,
        0f,
        bitmapWidth.toFloat(),
        bitmapHeight.toFloat(),
        cornerRadius,
        cornerRadius,
        backgroundPaint
    )

    // 文字画笔
    textPaint.apply {
        color = Color.BLACK
        // Centre alignment makes the x passed to drawText the middle of the text. The baseline at
        // half height plus half the text height places the text near the middle, for example at 50
        // in a 70 px bitmap holding 30 px text.
        textAlign = Paint.Align.CENTER
    }

    // 绘制文字
    canvas.drawText(
        distanceText,
        bitmapWidth / 2f,
        bitmapHeight / 2f + textBounds.height() / 2f,
        textPaint
    )

    return bitmap
}

/**
 * Called from the drive-route callback with the converted destination. It uses only the first
 * path, flattens every step's polyline into one point list and draws that list twice. It then adds
 * the distance label at the destination and shifts it by a fixed screen offset.
 */
private fun drawRouteLine(
    latitude: Double,
    longitude: Double,
    aMap: MutableState<AMap?>,
    result: DriveRouteResult
) {
    // 取第一条路线
    val mainPath: DrivePath = result.paths[0]

    // 提取完整路径点
    val fullRoutePoints: List<LatLonPoint> = mainPath.steps.flatMap { step ->
        step.polyline
    }

    // 双层路线绘制：背景和主体
    // 1. 背景路线 (蓝色)
    val backgroundRoute = PolylineOptions().apply {
        addAll(fullRoutePoints.map {
            com.amap.api.maps.model.LatLng(it.latitude, it.longitude)
        })
        // The main line, added after this one, is 4 pixels narrower, so when it is drawn over this
        // one, 2 pixels of this colour show on each side.
        width(24f)  // 背景更宽
        color(Color.BLUE)  // 蓝色背景
        isDottedLine = false
    }
    // aMap.value is null only when the map factory got no map; in that case nothing is drawn.
    aMap.value?.addPolyline(backgroundRoute)

    // 2. 主要路线
    val mainRoute = PolylineOptions().apply {
        addAll(fullRoutePoints.map {
            com.amap.api.maps.model.LatLng(it.latitude, it.longitude)
        })
        width(20f)
        color(Color.rgb(16, 149, 254))
        isDottedLine = false
    }
    aMap.value?.addPolyline(mainRoute)

    // 在终点附近添加距离标记
    val distancePoint = com.amap.api.maps.model.LatLng(latitude, longitude)
    // 获取当前地图投影
    val projection = aMap.value?.projection
    // 添加导航距离信息
    var distanceMarker: Marker? = null
    // The label is first placed exactly at the destination, anchored at its left-middle, and then
    // moved below.
    distanceMarker = aMap.value?.addMarker(
        MarkerOptions()
            .position(distancePoint)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    createDistanceMarker(result.paths[0].distance.toInt())
                )
            )
            .anchor(0f, 0.5f)  // 将标记锚点设置为左侧中间
    )
    // 计算新的位置
    if (projection != null) {
        // The projection is the one in effect when the route result arrives. The point is moved 68
        // px right and 40 px up on screen and turned back into coordinates, so the offset fits
        // that moment's zoom, and the label keeps the resulting position when the map is zoomed
        // later.
        val screenPosition = projection.toScreenLocation(distancePoint)
        screenPosition.offset(68, -40)  // 向右上方偏移
        val newLatLng = projection.fromScreenLocation(screenPosition)
        distanceMarker?.position = newLatLng
    }
}

/**
 * Starts an asynchronous driving search from the converted current position to the destination.
 * Only a success code with a non-null result is used; the first path's distance then goes into
 * distanceInMeters before the line is drawn. Any other outcome leaves the map with markers only.
 */
private fun calculateDriveRoute(
    currentLatitude: Double,
    currentLongitude: Double,
    latitude: Double,
    longitude: Double,
    context: Context,
    distanceInMeters: MutableState<Int>,
    aMap: MutableState<AMap?>
) {
    val startPoint = LatLonPoint(currentLatitude, currentLongitude)
    val goalPoint = LatLonPoint(latitude, longitude)

    // A new RouteSearch and listener are created on every call; this screen calls it once, from
    // the map factory.
    val routeSearch = RouteSearch(context)

    routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
        override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
            if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
                // 获取路线距离（以米为单位）
                distanceInMeters.value = result.paths[0].distance.toInt()

                drawRouteLine(latitude, longitude, aMap, result)
            }
        }

        override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
            // 不需要处理公交路线
        }

        override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
            // 不需要处理骑行路线
        }

        override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
            // 不需要处理步行路线
        }
    })

    // 构建路线查询
    val fromAndTo = RouteSearch.FromAndTo(startPoint, goalPoint)
    val query = RouteSearch.DriveRouteQuery(
        fromAndTo,
        RouteSearch.DRIVING_SINGLE_DEFAULT,  // 驾车策略
        null,  // 途经点（可选）
        null,  // 避让限制（可选）
        ""     // 避让区域（可选）
    )

    // This returns at once, and the listener set above receives the result later.
    routeSearch.calculateDriveRouteAsyn(query)
}
/**
 * Draws an 80 px red disc with a white character centred in it. The radius is half the size, so
 * the circle touches all four edges.
 */
private fun createEndMarkerIcon(context: Context): Bitmap {
    // 创建一个简单的红色圆形标记
    val size = 80
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    val paint = Paint().apply {
        color = Color.RED
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // 绘制圆形
    canvas.drawCircle(
        size / 2f, size / 2f,
        size / 2f, paint
    )

    // 绘制文字
    paint.apply {
        color = Color.WHITE
        textSize = 40f
        textAlign = Paint.Align.CENTER
    }

    // Ascent is negative, so descent minus ascent is the full font height. Adding half of it to
    // the centre and subtracting the descent puts the middle of the glyph box on the centre.
    canvas.drawText(
        "终",
        size / 2f,
        size / 2f + (paint.descent() - paint.ascent()) / 2 - paint.descent(),
        paint
    )

    return bitmap
}

// 导航设置
@Composable
fun AmapNavigateSetting() {
}

@Composable
@Preview
fun AmapNavigatePreview() {
    DriverAssistantTheme {
        amapNavigatePreviewContent()
    }
}

/**
 * A fresh nav controller has no back stack entry, so if the map branch is shown, AmapNavigateView
 * falls back to 0.0 for the destination.
 */
@Composable
private fun amapNavigatePreviewContent() {
    AmapNavigate(rememberNavController())
}
