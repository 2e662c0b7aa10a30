/*
 * Builds a Compose food search screen with a text box, category suggestion chips and, once results
 * exist, a three-tab pager of result lists. The text being typed is held locally in the content
 * composable. The caller owns the search result (SearchQuery), the loading flag and the selected
 * item code, and it reacts to the callbacks for searching, picking a category, clearing and
 * editing. A null SearchQuery or blank text shows the category chips, and a result shown while not
 * loading shows the tabs. Each result row shows a check icon when its code matches selectedCode
 * and a plus icon otherwise. The three public show functions just forward their arguments to the
 * private composables.
 */
package app.dish

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.food2.FoodItem
import app.search.SearchQuery
import theme.AppTheme
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.launch
import ui.composable.TopAppBar

/**
 * Picks what to show from three inputs: the local query text, the caller's searchQuery and
 * isLoading. Results appear only when the text is non-blank, searchQuery is non-null and nothing
 * is loading. Every other case shows the category chips, or only the spinner when loading with
 * both text and results present.
 */
@ExperimentalLayoutApi
@Composable
private fun FoodPhotoAnaSearchContent(
    selectedCode: String,
    categories: List<String> = emptyList(),
    searchQuery: SearchQuery? = null,
    onCategorySelected: (String) -> Unit = {},
    onSearch: (String) -> Unit = {},
    onBack: () -> Unit = {},
    onTextEdited: () -> Unit = {},
    onItemSelected: (FoodItem) -> Unit = {},
    isLoading: Boolean = false,
    onClose: () -> Unit = {},
    initialQuery: String = "",
) {
    val focusRequester = remember { FocusRequester() }
    // The text is seeded from initialQuery only on first composition, because remember has no key;
    // a later change to initialQuery does not replace text the user already has.
    var query by remember { mutableStateOf(initialQuery) }
    // Example: when searchQuery is non-null but isLoading is true, this is false, so the back
    // handler below is disabled and system back falls through to the default behaviour.
    val isResultShown = searchQuery != null && !isLoading

    // While results are visible, back clears the text and calls onBack instead of leaving the
    // screen, so the caller can drop its result and the chips return.
    BackHandler(enabled = isResultShown) {
        query = ""
        onBack()
    }
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title follows searchQuery rather than the text, so it stays on the result title
        // while the user edits until the caller sets searchQuery to null.
        TopAppBar(
            title =
                stringResource(
                    if (searchQuery == null) R.string.photo_ana_search_title else R.string.photo_ana_search_result_title,
                ),
            onHomeClick = onClose,
        )

        // 検索テキストボックス
        TextField(
            value = query,
            onValueChange = { txt ->
                onTextEdited()
                query = txt
                if (txt.isEmpty()) onBack()
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 8.dp,
                    ).heightIn(min = 50.dp)
                    .focusRequester(focusRequester),
            enabled = !isLoading,
            singleLine = true,
            placeholder = {
                Text(text = stringResource(R.string.photo_ana_search_title))
            },
            leadingIcon = {
                Icon(imageVector = Icons.Filled.Search, contentDescription = null)
            },
            trailingIcon = {
                if (query.isNotEmpty()) {
                    // The trailing button appears only while the text is non-empty and acts like
                    // back: it clears the text and calls onBack. In the text field, every
                    // keystroke calls onTextEdited, deleting to empty also calls onBack, and any
                    // IME action submits the current text through onSearch.
                    IconButton(onClick = {
                        query = ""
                        onBack()
                    }, enabled = !isLoading) {
                        Icon(painter = painterResource(R.drawable.ic_compose_menu_plus), contentDescription = null)
                    }
                }
            },
            colors =
                TextFieldDefaults.colors(
                    focusedTextColor = colorResource(R.color.black1),
                    focusedContainerColor = Color(0xFFF2F2F2),
                    unfocusedContainerColor = Color(0xFFF2F2F2),
                    disabledContainerColor = Color(0xFFF2F2F2),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
            shape = RoundedCornerShape(8.dp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onAny = { onSearch(query) }),
        )

        // Keyed on Unit, so focus is requested once when the screen enters composition and not
        // again on each recomposition.
        LaunchedEffect(Unit) {
            // 画面表示時に検索テキストボックスへフォーカスして、いきなり文字入力可能にする
            focusRequester.requestFocus()
        }

        // Box stacks its children, so the spinner is drawn centred over whichever content branch
        // is also showing.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Loading alone does not hide the chips: with blank text or no result, the chips stay
            // visible underneath but disabled.
            if (isLoading) {
                // ローディング中表示
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            // Example: text "rice" with searchQuery null shows chips. Blank text with an existing
            // result also shows chips, because isBlank treats spaces-only text as empty.
            if (query.isBlank() || searchQuery == null) {
                // カテゴリーの提案表示
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                ) {
                    // FlowRow wraps the chips onto new lines when the row is full; with an empty
                    // category list nothing is drawn here.
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                        modifier =
                            Modifier
                                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                                .fillMaxWidth(),
                    ) {
                        // Each entry becomes one chip, so duplicate category strings produce
                        // duplicate chips.
                        for (category in categories) {
                            // A chip puts the category into the text box and calls
                            // onCategorySelected; it does not call onSearch itself. While loading,
                            // the disabled content colour equals the container colour, so the
                            // label blends into the chip.
                            Button(
                                onClick = {
                                    query = category
                                    onCategorySelected(category)
                                },
                                modifier = Modifier.heightIn(min = 30.dp),
                                enabled = !isLoading,
                                shape = CircleShape, // 丸いボタンにする
                                colors =
                                    ButtonDefaults
                                        .buttonColors(
                                            containerColor = Color(0xFFF2F2F2),
                                            contentColor = Color(0xFF69718C),
                                            disabledContentColor = Color(0xFFF2F2F2),
                                        ),
                            ) {
                                // A long category name is cut to one line with an ellipsis, so
                                // every chip keeps the same height.
                                Text(
                                    text = category,
                                    style = AppTheme.typography.labelMedium,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }
            } else if (!isLoading) {
                // 検索結果
                val tabs =
                    listOf(
                        stringResource(R.string.rb_ninki),
                        stringResource(R.string.rb_ippan),
                        stringResource(R.string.rb_shihan),
                    )
                // The page count comes from the tab list, which is three, so the pager pages and
                // the tabs stay in step.
                val pagerState = rememberPagerState(pageCount = { tabs.size })
                // The scope is tied to this branch's composition and is used only to run the
                // animated page change started by a tab click.
                val scope = rememberCoroutineScope()

                // The tab row and the pager share pagerState. Swiping the pager updates
                // currentPage, and that moves the highlighted tab.
                Column(modifier = Modifier.fillMaxSize()) {
                    // TabRow自体のデザインを変更
                    TabRow(
                        selectedTabIndex = pagerState.currentPage,
                        modifier =
                            Modifier
                                .padding(top = 8.dp)
                                .fillMaxWidth(),
                        containerColor = Color(0xFFF2F2F2),
                        // インジケーターを非表示にする
                        indicator = {},
                        divider = {},
                    ) {
                        // The selected tab is highlighted through its white background, bold text
                        // and black text colour, since the default indicator and divider are
                        // turned off.
                        tabs.forEachIndexed { index, title ->
                            Tab(
                                selected = pagerState.currentPage == index,
                                onClick = {
                                    scope.launch { pagerState.animateScrollToPage(index) }
                                },
                                modifier =
                                    Modifier
                                        .padding(horizontal = 8.dp, vertical = 4.dp)
                                        .background(
                                            color = if (pagerState.currentPage == index) Color.White else Color.Transparent,
                                            shape = RoundedCornerShape(8.dp),
                                        ),
                            ) {
                                // A tab title longer than its tab is cut to one line with an
                                // ellipsis.
                                Text(
                                    text = title,
                                    fontSize = 16.sp,
                                    fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal,
                                    color = if (pagerState.currentPage == index) Color.Black else Color.Gray,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                )
                            }
                        }
                    }

                    // searchQuery is a non-null parameter in this branch, so it is used directly.
                    // Page 0 shows menus, page 1 ippanMenus and page 2 shihanMenus; the else case
                    // gives an empty list, which renders the not-found message.
                    HorizontalPager(state = pagerState) { page ->
                        SearchResultPageCompose(
                            selectedCode,
                            when (page) {
                                0 -> searchQuery.menus
                                1 -> searchQuery.ippanMenus
                                2 -> searchQuery.shihanMenus
                                else -> emptyList()
                            },
                            onItemSelected,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The whole row is clickable and passes its item to onItemClick. The name and calorie column takes
 * the remaining width and the icon stays at the end.
 */
@Composable
private fun SearchResultItemCompose(
    selectedCode: String,
    item: FoodItem,
    onItemClick: (FoodItem) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable { onItemClick(item) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // テキストカラム
        Column(
            modifier =
                Modifier
                    .padding(start = 16.dp)
                    .weight(1f)
                    .padding(vertical = 10.dp),
        ) {
            Text(
                text = item.name,
                style =
                    AppTheme.typography.bodyMedium.copy(
                        color = colorResource(R.color.black1),
                        fontWeight = FontWeight.SemiBold,
                    ),
            )

            // When calorie is null, the line shows only the unit; for example, 120 gives "120"
            // followed by the unit string.
            val calorie = item.nutrients.calorie
            Text(
                text = "${calorie?.toString() ?: ""}${stringResource(R.string.strUnitCalorie)}",
                modifier = Modifier.padding(top = 6.dp),
                style =
                    AppTheme.typography.bodyMedium.copy(
                        color = colorResource(R.color.black1),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                    ),
            )
        }

        // アイコンボタン
        Image(
            painter =
                painterResource(
                    if (selectedCode == item.code) R.drawable.ic_compose_menu_check else R.drawable.ic_compose_menu_plus,
                ),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(16.dp)
                    .size(17.dp),
        )
    }
}

/**
 * An empty list shows a centred not-found message filling the page, and a non-empty list shows a
 * lazy list of rows.
 */
@Composable
private fun SearchResultPageCompose(
    selectedCode: String,
    items: List<FoodItem>,
    onItemClick: (FoodItem) -> Unit,
) {
    if (items.isEmpty()) {
        // 結果ゼロ時表示
        Text(
            text = stringResource(R.string.foodSearchNotFound),
            modifier =
                Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxSize(),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.bodyMedium.copy(color = colorResource(R.color.black1)),
        )
    } else {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Rows are built by index so each one can compare its index with lastIndex.
            items(items.size) { index ->
                val item = items[index]
                SearchResultItemCompose(selectedCode, item, onItemClick)
                // Dividers go only between rows: with three items, dividers follow indexes 0 and 1
                // and none follows the last.
                if (index < items.lastIndex) {
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = colorResource(R.color.divider_common),
                    )
                }
            }
        }
    }
}

/**
 * The public entry point requires every argument, which the private content gives defaults for. It
 * opts into ExperimentalLayoutApi because the content uses FlowRow.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showFoodPhotoAnaSearch(
    selectedCode: String,
    categories: List<String>,
    searchQuery: SearchQuery?,
    onCategorySelected: (String) -> Unit,
    onSearch: (String) -> Unit,
    onBack: () -> Unit,
    onTextEdited: () -> Unit,
    onItemSelected: (FoodItem) -> Unit,
    isLoading: Boolean,
    onClose: () -> Unit,
    initialQuery: String,
) {
    FoodPhotoAnaSearchContent(
        selectedCode = selectedCode,
        categories = categories,
        searchQuery = searchQuery,
        onCategorySelected = onCategorySelected,
        onSearch = onSearch,
        onBack = onBack,
        onTextEdited = onTextEdited,
        onItemSelected = onItemSelected,
        isLoading = isLoading,
        onClose = onClose,
        initialQuery = initialQuery,
    )
}

/**
 * Lets other screens render a single result row with the same icon and click behaviour.
 */
@Composable
fun showSearchResultItem(
    selectedCode: String,
    item: FoodItem,
    onItemClick: (FoodItem) -> Unit,
) {
    SearchResultItemCompose(
        selectedCode = selectedCode,
        item = item,
        onItemClick = onItemClick,
    )
}

/**
 * Lets other screens render one result list, including its empty-state message.
 */
@Composable
fun showSearchResultPage(
    selectedCode: String,
    items: List<FoodItem>,
    onItemClick: (FoodItem) -> Unit,
) {
    SearchResultPageCompose(
        selectedCode = selectedCode,
        items = items,
        onItemClick = onItemClick,
    )
}
