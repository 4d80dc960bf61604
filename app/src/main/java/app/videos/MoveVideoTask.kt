package app.videos

import app.headless.FileChannelCopier
import com.evbetix.redqueen.ui.downloads.DownloadsFragment
import java.io.File
import java.nio.channels.FileChannel

suspend fun moveVideoTask(originChannel: FileChannel,
                          destChannel: FileChannel,
                          fragment: DownloadsFragment
) {
    // If the copy throws, the delete is skipped and the original stays; only the selection is
    // cleared.
    try {
        // copio el archivo a su nueva ubicación
        FileChannelCopier.copy(originChannel, destChannel)

        // cuando se termine de copiar, borro el archivo original
        File(fragment.selectedUri?.path).delete()
        // Reload only after the delete, so the list no longer shows the original.
        fragment.loadDownloads()
    } catch (e: Exception) {
        // si algo falla, descarto el archivo seleccionado
        fragment.selectedUri = null
    }
}
