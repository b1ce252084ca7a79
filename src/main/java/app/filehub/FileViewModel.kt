package app.filehub

import androidx.lifecycle.ViewModel
import com.selrimex.toolapp.repos.file.LocalFileRepo
import com.selrimex.toolapp.repos.file.RemoteFileRepo

/** The PDF viewer's files: bundled assets through the local repo, anything else through the remote one. */
class FileViewModel(val localRepo: LocalFileRepo, val remoteRepo: RemoteFileRepo) : ViewModel()
