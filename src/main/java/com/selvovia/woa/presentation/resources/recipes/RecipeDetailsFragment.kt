/*
 * Shows one recipe's details and lets the user rate it, mark it as a favorite, share it and open
 * its comments. The recipe id is stored in the fragment's arguments and handed to
 * RecipeDetailsViewModel in onViewCreated. The view model then sends loading state, recipe
 * content, comment count, favorite status and category data back through LiveData, which
 * observeViewModel routes to the private render methods. User input goes the other way:
 * bindUIEvents turns button clicks and rating-bar changes into view model calls. One-shot events
 * come back to open the comments screen or the sharing dialog.
 */
package com.selvovia.woa.presentation.resources.recipes

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.WallableType
import com.selvovia.woa.data.resources.recipes.Recipe
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.resources.ResourceHubFragmentDirections
import com.selvovia.woa.presentation.resources.sharing.SharingOptionsDialogFragment
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.fromHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.live.EventObserver
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_recipe_details.*
import java.util.concurrent.TimeUnit.MILLISECONDS

class RecipeDetailsFragment : BaseFragment<RecipeDetailsViewModel>() {

    companion object {
        /**
         * getBundle writes the id under this key and onViewCreated reads it back, so both sides
         * always use the same key.
         */
        private const val RECIPE_ID_EXTRA = "recipe_extra"

        fun getInstance(recipeId: Long): RecipeDetailsFragment = RecipeDetailsFragment().apply {
            arguments = getBundle(recipeId)
        }

        /**
         * getInstance uses this bundle, and because the method is public it can also supply
         * arguments to an instance created some other way.
         */
        fun getBundle(recipeId: Long) = bundleOf(
            RECIPE_ID_EXTRA to recipeId
        )
    }

    override val layoutId: Int = R.layout.fragment_recipe_details
    override val viewModelClass: Class<RecipeDetailsViewModel> = RecipeDetailsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If arguments is null, the view model receives null. If the key is missing,
        // Bundle.getLong returns 0L.
        viewModel.setRecipeId(arguments?.getLong(RECIPE_ID_EXTRA))
    }

    override fun observeViewModel() {
        // Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // never writes to views that no longer exist.
        viewModel.state.observe(viewLifecycleOwner, Observer(::resolveState))
        viewModel.recipe.observe(viewLifecycleOwner, Observer(::showRecipe))
        viewModel.commentsCount.observe(viewLifecycleOwner, Observer(::showCommentCount))
        viewModel.favoriteStatus.observe(viewLifecycleOwner, Observer(::resolveFavoriteStatus))
        viewModel.variedCategoryData.observe(viewLifecycleOwner, Observer(::showVariedCategory))
        viewModel.variedCategoryEnabledData.observe(viewLifecycleOwner, Observer(::enableVariedCategory))
        viewModel.showCommentsEvent.observe(viewLifecycleOwner, EventObserver(::showComments))
        viewModel.showSharingEvent.observe(viewLifecycleOwner, EventObserver(::showSharingDialog))
    }

    override fun bindUIEvents() {
        // throttleFirst lets the first click through and drops any further clicks within 300 ms.
        // For example, taps at 0 ms and 150 ms produce a single clearRating call.
        btnClearRating.clicks().throttleFirst(300, MILLISECONDS)
            .subscribe { viewModel.clearRating() }
            .addTo(disposables)

        btnFavorite.clicks().throttleFirst(300, MILLISECONDS)
            .subscribe { viewModel.onFavoriteClick(!btnFavorite.isSelected) }
            .addTo(disposables)

        ratingBar.setOnRatingBarChangeListener { _, rating, changedFromUser ->
            if (changedFromUser) {
                // The bar may still be showing the average-rating drawable, so it switches to the
                // user-rating drawable as soon as the user touches it.
                ratingBar.setProgressDrawableTiled(
                    requireContext().getDrawable(viewModel.getRatingResource()))
                // toInt truncates any fraction, so a rating of 3.5 is sent as 3.
                viewModel.setUserRating(rating.toInt())
            }
        }

        btnShare.clicks().throttleFirst(300, MILLISECONDS)
            .subscribe { viewModel.onShareClick() }
            .addTo(disposables)

        btnComments.clicks().throttleFirst(300, MILLISECONDS)
            .subscribe { viewModel.onCommentsClick() }
            .addTo(disposables)
    }

    private fun resolveState(state: RecipeDetailsViewModel.State) {
        // LOADING shows the overlay with its spinner. ERROR keeps the overlay but hides the
        // spinner. READY hides the overlay.
        when (state) {
            RecipeDetailsViewModel.State.LOADING -> {
                lytLoading.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
            }
            RecipeDetailsViewModel.State.READY -> lytLoading.visibility = View.GONE
            RecipeDetailsViewModel.State.ERROR -> {
                lytLoading.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            else -> {
                // Nothing to do here
            }
        }
    }

    private fun showRecipe(recipe: Recipe) {
        Glide.with(this).load(recipe.imageUrl).into(imgRecipe)
        txtRecipeTitle.text = recipe.title.formatHtml(true)
        txtRatingAverage.text = String.format(getString(R.string.rating_average), recipe.averageRating)
        txtMeal.text = recipe.meal
        // The servings count first selects the plural form and is then formatted into it. The icon
        // uses the single-serving drawable only when the count is exactly 1.
        txtServings.text = String.format(resources.getQuantityString(R.plurals.servings, recipe.servings), recipe.servings)
        imgServings.setImageResource(
            if (recipe.servings == 1) R.drawable.ic_single_serving else R.drawable.ic_servings
        )
        txtTimer.text = String.format(getString(R.string.total_time), recipe.adjustedTotalTime())
        txtTags.text = recipe.tagsString
        txtRecipeDescription.text = recipe.description.fromHtml()
        txtIngredients.text = recipe.ingredients.fromHtml()
        txtPreparation.text = recipe.instructions.fromHtml()
        txtNutrition.text = recipe.nutrition.fromHtml()
        txtCopyright.text = recipe.copyright.fromHtml()
        showRating(recipe.userRating, recipe.averageRating)
    }

    private fun showVariedCategory(category: Pair<String, Int>) {
        imgDifficulty.setImageResource(category.second)
        txtDifficulty.text = category.first
    }

    private fun enableVariedCategory(enabled: Boolean) {
        imgDifficulty.visibility = if (enabled) View.VISIBLE else View.GONE
        txtDifficulty.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun resolveFavoriteStatus(favorite: Boolean) {
        btnFavorite.isSelected = favorite
        btnFavorite.contentDescription = getString(
            if (favorite) R.string.description_remove_favorite else R.string.description_favorite
        )
    }

    private fun showRating(userRating: Int?, averageRating: Float) {
        // The rate prompt appears only when the user has not rated and the average is 0. The clear
        // button appears only after the user has rated. If the user rated 4 with an average of
        // 3.2, the bar shows 4 with the user drawable; if the user has not rated, it shows 3.2
        // with the average drawable.
        txtRateRecipe.setVisibleOrGone(userRating == null && averageRating == 0f)
        txtRatingAverage.setVisibleOrGone(averageRating > 0)
        btnClearRating.setVisibleOrGone(userRating != null)
        ratingBar.setProgressDrawableTiled(requireContext()
            .getDrawable(userRating?.let { viewModel.getRatingResource() } ?: viewModel.getAverageRatingResource()))
        ratingBar.rating = userRating?.toFloat() ?: averageRating
    }

    private fun showCommentCount(count: Int) {
        // A count of 0 gets the plain label. Any other count is passed both to choose the plural
        // form and as its format argument.
        btnComments.text = when (count) {
            0 -> resources.getString(R.string.comments)
            else -> resources.getQuantityString(R.plurals.comments, count, count)
        }
    }

    private fun showComments(recipe: Recipe) {
        // The action is defined from the resource hub destination. NavController throws if the
        // current destination cannot resolve it.
        findNavController().navigate(
            ResourceHubFragmentDirections.actionResourceHubFragmentToCommentsFragment(
                recipe.id, recipe.title, WallableType.RECIPE.value
            )
        )
    }

    private fun showSharingDialog(recipeId: Long) {
        // The dialog is shown on the activity's fragment manager with no tag.
        SharingOptionsDialogFragment.getInstance("Recipe", recipeId)
            .show(requireActivity().supportFragmentManager, null)
    }

}
