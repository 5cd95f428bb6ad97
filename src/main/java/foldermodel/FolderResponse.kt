package foldermodel

/** A folder's items, as the server sent them. */
data class FolderResponse(val files: List<FileItem>)
