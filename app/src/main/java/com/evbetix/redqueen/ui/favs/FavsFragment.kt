/*
 * Shows favorites in the shared list layout. Once the view exists, it pushes column counts into
 * the activity view model and observes favorites taken from the stored genre list, both bound to
 * the view lifecycle.
 */
package com.evbetix.redqueen.ui.favs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.evbetix.redqueen.R
import com.evbetix.redqueen.database.DB
import app.update.ColumnCalculator
import app.callbacks.TaskCallback
import messaging.MultiActionCallback
import app.sources.SourcesRepository
import viewmodel.ActivityViewModel

class FavsFragment : Fragment(R.layout.fragment_list) {

    companion object {
        const val DEFAULT_INDEX = 0

    }

    /**
     * Lazy so that requireActivity() runs only after the fragment is attached, since calling it
     * earlier throws.
     */
    val viewModel: ActivityViewModel by lazy { ActivityViewModel(requireActivity()) }
    val viewCache = HashMap<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here drops references to views of the destroyed layout.
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MultiActionCallback(this, 0).onChanged(view)
        ColumnCalculator.columnCount.observe(viewLifecycleOwner) { columns -> viewModel.updateColumns(columns) }

        SourcesRepository.getOnlyFavorites(DB.instance.genreDao.getList())
                .observe(viewLifecycleOwner, TaskCallback(this, 0))
    }

}
