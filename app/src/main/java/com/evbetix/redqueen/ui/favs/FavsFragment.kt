package com.evbetix.redqueen.ui.favs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.evbetix.redqueen.R
import com.evbetix.redqueen.database.DB
import app.update.ColumnCalculator
import repository.SourcesRepository
import viewmodel.ActivityViewModel

class FavsFragment : Fragment(R.layout.fragment_list) {

    companion object {
        const val DEFAULT_INDEX = 0

    }

    /**
     * Created on first use, which must come after the fragment is attached, since requireActivity
     * throws otherwise.
     */
    private val viewModel: ActivityViewModel by lazy { ActivityViewModel(requireActivity()) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not register twice.
        ColumnCalculator.columnCount.observe(viewLifecycleOwner) { columns -> viewModel.updateColumns(columns) }

        SourcesRepository.getOnlyFavorites(DB.INSTANCE.genreDao.getList())
                .observe(viewLifecycleOwner) { favorites -> viewModel.updateList(favorites) }
    }

}
