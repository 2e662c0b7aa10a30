/*
 * Turns course cards into page models, each carrying its list index as its position.
 */
package eldavio

import advice.CourseSection

fun List<CourseSection.CourseCard>.toPageUiModels(isFirstUseCase: Boolean): List<CoursePageUiModel> =
    mapIndexed { index, item ->
        CoursePageUiModel(item, index, isFirstUseCase)
    }
