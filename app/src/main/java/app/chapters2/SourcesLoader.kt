package app.chapters2

import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SourcesLoader(
	val model: SourcesViewModel,
	val mode: Int,
	val id: String,
	val name: String,
	val TorN: String?,
	val onError: () -> Unit,
	val sourceMap: File,
) : t8.d_2<xc.b_2.a_2> {

	override fun a(p1: t8.i_2<xc.b_2.a_2>) {

		// By creating a coroutine the running operations are cancelled when the ViewModel is cleared //
		this.model.viewModelScope.launch(Dispatchers.Main) {
			SourcesLoadCoroutine(p1, mode, model, id, name, TorN, onError, sourceMap).run()
		}

	}

}
