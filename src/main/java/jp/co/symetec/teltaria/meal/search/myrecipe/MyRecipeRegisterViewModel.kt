/*
 * Holds a MyRecipe being assembled and fills it from three sources: one material's detail, a
 * suggested menu, or a web recipe page fetched by URL. Each load runs in viewModelScope, sets a
 * loading flag, calls HealthRepository, and then merges materials through addMaterial, which
 * matches on itemId. The recipe returned by getCurrentRecipe is changed in place and republished
 * in a fresh Event after each change, so every observer of recipe receives the same instance.
 * Failures are delivered as one-shot events on recipeError or message.
 */
package jp.co.symetec.teltaria.meal.search.myrecipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.api3.HttpApiException
import app.api3.Resource
import app.decimal.DecimalText
import app.di.AppContainer
import io.Logger
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import app.meal2.WebRecipe
import app.serving.MyRecipe
import app.serving.RecipeMaterial

class MyRecipeRegisterViewModel(private val menuSearchRepository: HealthRepository) : ViewModel() {

    /** ロード中を表す */
    private val detailLoadingMutable: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * distinctUntilChanged drops repeated equal values, so observers see only real true/false
     * transitions.
     */
    val detailLoading = detailLoadingMutable.distinctUntilChanged()

    /** ロード中を表す */
    private val webLoadingMutable: MutableLiveData<Boolean> = MutableLiveData()
    val webLoading = webLoadingMutable.distinctUntilChanged()

    /** 通信エラー等を表す */
    private val recipeErrorMutable: MutableLiveData<Event<ApiException>> = MutableLiveData()
    val recipeError: LiveData<Event<ApiException>> = recipeErrorMutable

    /** メッセージを表す */
    private val messageMutable: MutableLiveData<Event<String>> = MutableLiveData()
    val message: LiveData<Event<String>> = messageMutable

    /** レシピを表す */
    private val recipeMutable: MutableLiveData<Event<MyRecipe>> = MutableLiveData()
    val recipe: LiveData<Event<MyRecipe>> = recipeMutable

    /** レシピに材料が追加されたことを表す */
    private val addedMutable: MutableLiveData<Event<Unit>> = MutableLiveData()
    val added: LiveData<Event<Unit>> = addedMutable

    /** WEBレシピから読み込んだ材料数を表す */
    private val servingCountMutable: MutableLiveData<Event<MaterialCount>> = MutableLiveData()
    val servingCount: LiveData<Event<MaterialCount>> = servingCountMutable

    init {
        // Publishing an empty recipe up front means getCurrentRecipe finds a published instance
        // afterward, so in-place edits land on what observers hold rather than on an unpublished
        // fallback.
        publishRecipe(MyRecipe())
    }

    /**
     * 素材詳細を取得し、レシピに追加。
     */
    fun loadMaterialDetail(item_id: String, isCalledByReadLabel: Boolean) {
        viewModelScope.launch {
            detailLoadingMutable.value = true

            val detail = menuSearchRepository.loadMaterialDetail(id = item_id)

            // The flag is cleared before the result is examined, so it covers only the repository
            // call.
            detailLoadingMutable.value = false

            when {
                detail.hasData() -> {
                    val material = detail.requireData()
                    // A detail enters the recipe with gram "0", so if that itemId is already
                    // present, addMaterial adds zero and the row's grams stay the same.
                    addMaterial(
                        RecipeMaterial(
                            material.name,
                            material.item_id,
                            "0",
                            material.cal100g.toDouble(),
                            material.description
                        )
                    )
                    // Only the label-reading path emits added; other callers get just the recipe
                    // update.
                    if (isCalledByReadLabel) {
                        addedMutable.value = event(Unit)
                    }
                }
                else -> recipeErrorMutable.value = event(detail.requireError())
            }
        }
    }

    /**
     * 提案メニュー詳細を取得し、レシピに追加。レシピ名が空の場合はセット。
     */
    fun loadMaterialMenu(code: String) {
        viewModelScope.launch {
            detailLoadingMutable.value = true

            val detail = menuSearchRepository.loadMaterialMenu(id = code)

            detailLoadingMutable.value = false

            when {
                detail.hasData() -> {
                    val mealMenu = detail.requireData()
                    // The menu's name is used only when the recipe has no name yet.
                    setRecipeName(mealMenu.name)
                    for (material in mealMenu.materials) {
                        addMaterial(
                            RecipeMaterial(
                                material.name,
                                material.itemId,
                                material.gram,
                                material.cal100g.toDouble(),
                                material.description
                            )
                        )
                    }
                    // added fires on every successful menu load, even when the menu has no
                    // materials.
                    addedMutable.value = event(Unit)
                }
                else -> recipeErrorMutable.value = event(detail.requireError())
            }
        }
    }

    /**
     * WEBレシピURLを設定。URL内容チェック、所定のレシピ情報を取得した後にレシピに追加のロジックに繋げます。
     */
    fun loadWebRecipe(url: String) {
        val checkedUrl = if (!url.startsWith(HTTPS) && url.contains(HTTPS)) {
            url.substring(url.indexOf(HTTPS))
        } else {
            url
        }
        if (!checkedUrl.startsWith(HTTPS)) {
            messageMutable.value = event("URL内容が不正です。内容を確認して再度検索してください。")
            return
        }

        viewModelScope.launch {
            webLoadingMutable.value = true

            val htmlString = menuSearchRepository.loadWebRecipeHtml(userId = checkedUrl)
            if (htmlString.hasData()) {
                val html = htmlString.requireData()
                // The limit applies to the UTF-8 byte count, not to characters; over the limit a
                // plain HttpApiException is reported and no parsing is attempted.
                if (html.toByteArray().size > VAL_MAX_CAPACITY) {
                    Logger.logError(
                        Exception("WebRecipeHtml size is too large."),
                        "2c3159a4-b29f-4165-9746-05808482160f"
                    )
                    recipeErrorMutable.value = event(HttpApiException())
                } else {
                    fetchWebRecipe(checkedUrl, html)
                }
            } else {
                recipeErrorMutable.value = event(htmlString.requireError())
            }

            // This runs only after fetchWebRecipe returns because that call suspends, so the flag
            // spans both the HTML download and the parse.
            webLoadingMutable.value = false
        }
    }

    /**
     * WEBレシピサイトからレシピ情報をスクレイピング。
     */
    private suspend fun fetchWebRecipe(url: String, html: String) {
        val webRecipe: Resource<WebRecipe> = menuSearchRepository.loadWebRecipe(date = url, type = html)

        if (webRecipe.hasData()) {
            val recipePage = webRecipe.requireData()
            setRecipeName(recipePage.name)

            var recipe = getCurrentRecipe()
            // apply changes the current recipe in place and returns it, so the reassignment yields
            // the same object.
            recipe = recipe.apply {
                this.fromWebRecipe = true
                this.servings = recipePage.serving
            }
            publishRecipe(recipe)

            for (material in recipePage.materials) {
                addMaterial(
                    RecipeMaterial(
                        material.name,
                        material.itemId,
                        material.gram,
                        material.cal100g.toDouble(),
                        material.description
                    )
                )
            }
            // materialCount is the number of parsed materials, not the number of rows added: two
            // materials sharing an itemId merge into one row, so the recipe can show fewer.
            servingCountMutable.value = event(MaterialCount(recipePage.materials.size, recipePage.originalMaterialCount))
        } else {
            recipeErrorMutable.value = event(webRecipe.requireError())
        }
    }

    /**
     * 読み込んだ素材数と元の素材数を表す。
     */
    class MaterialCount(val materialCount: Int, val originalMaterialCount: Int)

    /**
     * 同じ素材がレシピにあればグラムを加算し、なければレシピに追加します。
     */
    private fun addMaterial(material: RecipeMaterial) {
        val recipe = getCurrentRecipe()
        /**
         * Only the first material with a matching itemId is found, and the incoming object is
         * discarded in that case.
         */
        val existMaterial = recipe.materials.find { it.itemId == material.itemId }
        if (existMaterial != null) {
            // 見つかった場合、グラムのみを加算します
            existMaterial.gram =
                DecimalText.truncateToScale((existMaterial.gram.toDouble() + material.gram.toDouble()).toString(),
                    2)
            recipeMutable.value = event(recipe)
        } else {
            // 見つからない場合
            recipe.materials.add(material)
            recipeMutable.value = event(recipe)
        }
    }

    /**
     * レシピを通知します。null の場合は何もしません。
     */
    fun publishRecipe(recipe: MyRecipe?) {
        recipe ?: return
        recipeMutable.value = event(recipe)
    }

    /**
     * レシピ名が空の場合のレシピ名設定
     */
    private fun setRecipeName(name: String) {
        val recipe = getCurrentRecipe()
        if (recipe.name.isNullOrEmpty()) {
            recipe.name = name
            publishRecipe(recipe)
        }
    }

    /**
     * データが登録されていない場合は、新しく [MyRecipe] インスタンスを生成して返します。
     */
    fun getCurrentRecipe(): MyRecipe {
        // Returns the published instance itself, so callers that change it also change what
        // observers hold; the fallback MyRecipe is not published.
        return recipeMutable.value?.peekContent() ?: MyRecipe()
    }

    /**
     * The repository comes from AppContainer, and the unchecked cast assumes modelClass is this
     * ViewModel.
     */
    class Factory() : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val menuSearchRepository =
                AppContainer.getInstance().menuSearchRepository.get()
            return MyRecipeRegisterViewModel(
                menuSearchRepository = menuSearchRepository
            ) as T
        }
    }

    companion object {
        private const val HTTPS = "https://"

        // WEBレシピスクレイピング時の最大サイズ:1MB
        const val VAL_MAX_CAPACITY = 1048576
    }

}
