/*
 * Builds a Compose payment screen with a header image and back button, two rows of feature tiles,
 * a row of selectable product cards driven by the view model's observed product list, and a bottom
 * bar that starts payment. PayScreen holds the selected card index in remembered state and passes
 * it, with its setter, to each PayItem. A PayItem outlines itself when its index matches and
 * reports taps through that setter. The selected product's name and current price go to
 * BottomControl, whose buy button calls pay on a PayViewModel with the host Activity, the app name
 * and that price.
 */
package com.selvarex.barrage.ui.pay

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selvarex.barrage.R
import com.selvarex.barrage.LocalMainActions
import dev.chrisbanes.accompanist.insets.statusBarsPadding

@Composable
fun PayScreen(model: PayViewModel = viewModel()) {
    val actions = LocalMainActions.current
    // observeAsState has no initial value here, so the value is null until the LiveData emits;
    // until then the card row is empty and the price falls back to 0f.
    val products = model.products.observeAsState()
    // Selection starts at index 0, the first product, and is kept by position only, so a shorter
    // list can leave it out of range.
    val (selected, setSelected) = remember { mutableStateOf(0) }
    Column(
        modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Image( //背景图片
                painter = painterResource(id = R.drawable.gmy_bg),
                contentDescription = stringResource(id = R.string.image),
                modifier = Modifier.fillMaxWidth().aspectRatio(1.51417f)
            )
            Icon( //返回键
                Icons.Filled.ArrowBack, contentDescription = stringResource(id = R.string.icon),
                modifier = Modifier.align(Alignment.TopStart).statusBarsPadding().padding(16.dp).size(24.dp, 24.dp)
                    .clickable { actions.upPress() },
                Color.White
            )
            // Bottom-start alignment inside the Box places this text over the lower part of the
            // header image.
            Column(
                modifier = Modifier.align(Alignment.BottomStart).padding(16.dp), //文字
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                Text(text = "开通VIP，畅享会员权益", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                Text(
                    text = "访问所有功能", modifier = Modifier.padding(top = 8.dp), color = Color.White, fontSize = 20.sp
                )
            }
        }
        Row( //介绍
            modifier = Modifier.padding(top = 24.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Default arguments supply the first tile's icon and texts.
            FeatureItem()
            FeatureItem(R.drawable.pay_img2, "解锁特效", "使用更多炫酷特效")
        }

        Row(
            modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            FeatureItem(R.drawable.pay_img3, "更多模板", "体验精美弹幕模板")
            FeatureItem(R.drawable.pay_img4, "专业品质", "体验更新功能模块")
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Each card gets its list position as its index, so selection follows position, not
            // product identity.
            products.value?.forEachIndexed { index, product ->
                PayItem(
                    product.name, product.current_price, product.original_price,
                    product.desc, index, selected, setSelected
                )
            }
        }
        // getOrNull returns null for an empty list or an out-of-range index instead of throwing,
        // and the price then falls back to 0f.
        val product = products.value?.getOrNull(selected)
        BottomControl("购买 ${product?.name}", product?.current_price ?: 0f)
    }
}


/**
 * Lays out one feature tile with the icon on the left and the title above a smaller grey
 * description.
 */
@Composable
fun FeatureItem(
    @DrawableRes icon: Int = R.drawable.pay_img1,
    title: String = "无限使用",
    des: String = "不限次数新建弹幕"
) {
    Row( //介绍
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) { //文字
        Image(painter = painterResource(icon), contentDescription = stringResource(id = R.string.icon))
        Column(
            modifier = Modifier.padding(start = 16.dp),
        ) {
            Text(text = title, color = Color.White, fontSize = 16.sp)
            Text(text = des, modifier = Modifier.padding(top = 8.dp), color = Color(0xFF82878C), fontSize = 12.sp)
        }
    }
}


@Composable
fun PayItem(
    title: String,
    price: Float,
    origin: Float,
    des: String,
    index: Int,
    selected: Int,
    onPicked: (Int) -> Unit,
) {
    // A tap reports this card's own index, and the border appears only when that index equals
    // selected, so at most one card is outlined.
    Card( // 选择项
        modifier = Modifier.clickable { onPicked(index) },
        backgroundColor = Color(0xFF1D1D1D),
        border = if (index == selected) BorderStroke(1.dp, Color.White) else null
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = title, color = Color.White)
            Row(modifier = Modifier.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("￥", color = Color(0xFFF2A949))
                // Float's default toString is used, so a price of 12f shows as "12.0".
                Text(price.toString(), color = Color(0xFFF2A949), fontSize = 32.sp)
            }
            // The original price is interpolated with the same Float formatting.
            Text("原价$origin", color = Color(0xFF9B9B9B), fontSize = 8.sp)
            Text(des, color = Color(0xFF999999), fontSize = 12.sp)
        }
    }
}

@Composable
fun BottomControl(des: String, price: Float, model: PayViewModel = viewModel()) {
    // The cast throws ClassCastException if the composition's context is not an Activity; pay
    // receives this Activity.
    val ctx = LocalContext.current as Activity
    // The app name is read here during composition because stringResource cannot be called inside
    // the click lambda.
    val appName = stringResource(R.string.app_name)
    // A full-size Box with bottom-center alignment pins the bar to the bottom of whatever space
    // the parent Column leaves.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Row( //底部栏
            modifier = Modifier.height(80.dp).background(Color(0xFF1D1D1D)).fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image( //图标
                painter = painterResource(R.drawable.ic_alipay),
                contentDescription = stringResource(R.string.image),
                modifier = Modifier.padding(start = 24.dp)
            )
            Text( //描述
                des, modifier = Modifier.padding(start = 16.dp), color = Color.White, fontWeight = FontWeight.Bold
            )
            // This full-width Box with end alignment pushes the buy button to the right edge of
            // the bar.
            Box( //支付
                modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd
            ) {
                // The background comes before the padding, so the yellow fills the 32dp side
                // insets, while clickable comes after it, so taps register only inside them.
                Box(
                    modifier = Modifier.fillMaxHeight().background(Color(0xFFFACC01)).padding(horizontal = 32.dp)
                        .clickable { model.pay(ctx, appName, price) }, contentAlignment = Alignment.Center
                ) {
                    Text("购买", color = Color.White, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
