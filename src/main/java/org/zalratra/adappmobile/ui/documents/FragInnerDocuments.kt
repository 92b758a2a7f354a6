/*
 * Shows the contents of one folder from a document store, with a horizontal breadcrumb of the
 * folder chain above a vertical list of subfolders and files, and lets the user search, open,
 * download, delete, create folders and upload files. onViewCreated reads the folder from the
 * "PATH" argument, copies the host HomeScreen's shared folder chain and asks DocumentViewModel to
 * list the folder; LiveData observers then fill the list and relist the same folder after a
 * successful create, delete or upload. Opening a subfolder stacks a new instance through the back
 * stack and appends to the shared chain, while tapping a breadcrumb trims that chain and relists
 * in place. Uploads depend on an order: showOptionsDialog stores the target folder, a picker
 * method sets requestCode, and the result launcher reads both.
 */
package org.zalratra.adappmobile.ui.documents

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.bottomsheet.ActionBottomDialogFragment
import org.zalratra.adappmobile.bottomsheet.ActionBottomDialogFragment.ItemClickListener
import org.zalratra.adappmobile.bottomsheet.CameraBottomDialogFragment
import org.zalratra.adappmobile.bottomsheet.FolderCreationDialogFragment
import org.zalratra.adappmobile.bottomsheet.InfoBottomDialogFragment
import org.zalratra.adappmobile.common.AppToast
import org.zalratra.adappmobile.databinding.FragmentDocumentsInnerBinding
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.BaseFragment
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.ui.model.MediaFile
import org.zalratra.adappmobile.utils.FileUtils
import org.zalratra.adappmobile.utils.OnRecyclerViewClick
import org.zalratra.adappmobile.utils.OnRecyclerViewMultiClick
import org.zalratra.adappmobile.utils.PICK_FROM_CAMERA
import org.zalratra.adappmobile.utils.PICK_FROM_DOCS
import org.zalratra.adappmobile.utils.PICK_FROM_GALLERY
import org.zalratra.adappmobile.utils.UIUtil
import org.zalratra.adappmobile.utils.captureImage
import org.zalratra.adappmobile.utils.getDocFileByUri
import org.zalratra.adappmobile.utils.getOutputUri
import org.zalratra.adappmobile.utils.pickFiles
import org.zalratra.adappmobile.utils.pickImageIntent

class FragInnerDocuments : BaseFragment(R.layout.fragment_documents) {

    /**
     * Overwritten with one of the three PICK_FROM_* constants just before each picker launches;
     * the result launcher branches on it, and a value matching none of them makes it drop the
     * result.
     */
    private var requestCode = 10

    /**
     * Set in onCreateView, so any use before the view exists throws for an uninitialized lateinit.
     */
    private lateinit var _binding: FragmentDocumentsInnerBinding

    /**
     * The folder on screen; every listing, search, refresh and the add button use it. It is set
     * from the "PATH" argument and reassigned when a breadcrumb is tapped.
     */
    private lateinit var directoryList: DirectoryList

    private val docViewModel: DocumentViewModel by viewModels()

    /**
     * Upload target. It must be set, which showOptionsDialog does, before a picker result arrives,
     * because the launcher reads it with no check.
     */
    private lateinit var uploadDirectory: DirectoryList

    /**
     * This fragment's own copy of HomeScreen's folder chain, taken in onViewCreated; the
     * breadcrumb positions index into it.
     */
    val listDirectoryList = ArrayList<DirectoryList>()

    /**
     * A tap on any breadcrumb but the last cuts the chain back to the tapped folder. For example,
     * chain [Root, A, B] and a tap at position 1 give [Root, A]. The shared HomeScreen chain is
     * replaced with that prefix, and this same fragment lists A instead of popping the back stack.
     */
    private val folderChainAdapter = FolderChainAdapter(object : OnRecyclerViewClick {
        override fun onClick(view: View, position: Int) {
            if (listDirectoryList.size > position) {
                if (listDirectoryList.size - 1 != position) {
                    val array = ArrayList<DirectoryList>().apply {
                        // subList's end index is exclusive, so position + 1 keeps the tapped
                        // folder as the last entry.
                        addAll(listDirectoryList.subList(0, position + 1))
                    }
                    (requireActivity() as HomeScreen).directoryList.apply {
                        clear()
                        addAll(array)
                    }
                    // Reassigning the current folder makes later refreshes, searches and the add
                    // button act on the tapped folder.
                    directoryList = listDirectoryList[position]
                    docViewModel.listDocument(directoryList)
                    // Clears the old folder's items right away so they do not show while the new
                    // listing loads.
                    docFolderAdapter.clearData()
                    refresh(array)
                }
            }
        }

    })


    /**
     * Lazy, so the adapter is built when initViews first reads it. Actions 0 and 1 open the item
     * as a new folder screen, 3 opens it as a file, and any other action opens the action sheet.
     * Each branch casts the item at that position to DirectoryList.
     */
    private val docFolderAdapter: DocInnerFolderAdapter by lazy {
        DocInnerFolderAdapter(object : OnRecyclerViewMultiClick {
            override fun onClick(
                view: View,
                position: Int,
                action: Int
            ) {
                when (action) {
                    0, 1 -> {
                        replaceFragment(docFolderAdapter.getData()[position] as DirectoryList, true)
                    }

                    3 -> {
                        openFileInWebView(docFolderAdapter.getData()[position] as DirectoryList?)
                    }

                    else -> {
                        openActionSheet(docFolderAdapter.getData()[position] as DirectoryList?)
                    }
                }
            }
        })
    }

    private fun initViews() {
        val folderLayoutManager = LinearLayoutManager(requireContext())
        _binding.documentsRecyclerView.layoutManager = folderLayoutManager
        _binding.documentsRecyclerView.adapter = docFolderAdapter
    }


    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view and touch _binding
     * only while it exists. For each result, status 1 counts as success: the current folder is
     * relisted and the message is shown with false as the last toast argument. Any other status
     * shows the message with true.
     */
    private fun addObserver() {
        docViewModel.uploadResult.observe(viewLifecycleOwner) { result ->
            docViewModel.dismissProgress()
            if (result.status == 1) {
                refreshList()
                AppToast.showShortBottom(requireContext(), result.message, false)
            } else {
                AppToast.showShortBottom(requireContext(), result.message, true)
            }
        }
        // While loading, the overlay shows and the frame becomes clickable and tinted, so it takes
        // taps that would otherwise reach the list under it.
        docViewModel.loading.observe(viewLifecycleOwner) {
            _binding.downLoaderFrame.visibility = if (it) View.VISIBLE else View.GONE
            _binding.frame.isClickable = it
            _binding.frame.setBackgroundColor(
                getColor(
                    requireContext(),
                    if (it) R.color.black_transparent else android.R.color.transparent
                )
            )
        }
        // Unlike uploadResult, a null create or delete result is ignored here.
        docViewModel.createResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                if (result.status == 1) {
                    refreshList()
                    AppToast.showShortBottom(requireContext(), result.message, false)
                } else {
                    AppToast.showShortBottom(requireContext(), result.message, true)
                }
            }

        }
        docViewModel.deleteResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                if (result.status == 1) {
                    refreshList()
                    AppToast.showShortBottom(requireContext(), result.message, false)
                } else {
                    AppToast.showShortBottom(requireContext(), result.message, true)
                }
            }
        }

        // On success, folders and files are merged into one list with all folders first. For
        // example, 2 folders and 3 files give 5 items, with folders at positions 0–1. If
        // fileManager is null the adapter is not refreshed and the old items stay.
        docViewModel.result.observe(viewLifecycleOwner) { result ->
            _binding.downLoader.visibility = View.GONE
            docViewModel.dismissProgress()
            if (result.status == 1 && result.results != null) {
                val data = ArrayList<Any>()
                result.results!!.fileManager?.let { fileManager ->
                    if (fileManager.directoryList.isNotEmpty()) {
                        data.addAll(fileManager.directoryList)
                    }
                    if (fileManager.fileList.isNotEmpty()) {
                        data.addAll(fileManager.fileList)
                    }
                    docFolderAdapter.refresh(data)
                }

            } else {
                AppToast.showShortBottom(requireContext(), result.message, true)
            }
        }
    }


    /**
     * Does nothing when the item or its filename is null. Both buttons share one listener, but
     * only BUTTON_POSITIVE starts the delete.
     */
    fun showDeleteDialog(directoryList: DirectoryList?) {
        directoryList?.let { dir ->
            dir.filename?.let { name ->
                val dialogClickListener =
                    DialogInterface.OnClickListener { _: DialogInterface?, which: Int ->
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            deleteFolderAndFile(FileUtils.isFile(dir.path), name, dir)
                        }
                    }
                AlertDialog.Builder(requireContext())
                    .setMessage("Do you want to delete $name?")
                    .setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show()
            }
        }
    }

    private fun deleteFolderAndFile(
        isFile: Boolean,
        filename: String,
        directoryList: DirectoryList
    ) {
        // For a file, the path is this fragment's folder (this.directoryList) and the file name
        // comes from the chosen file's URL. A folder is deleted by its own path with a null file
        // name.
        var urlPath = if (isFile) {
            this.directoryList.path
        } else {
            directoryList.path
        }
        val fileName = if (isFile) {
            FileUtils.getFileNameFromURL(directoryList.path)
        } else {
            null
        }
        docViewModel.deleteDirectory(urlPath, fileName)
    }

    /**
     * Image extensions go to the attachment viewer as a one-item list opened at index 0; a null
     * path gives an empty list. Every other file starts FileOpenerWeb with its path under "data"
     * and its name under "name".
     */
    private fun openFileInWebView(directoryList: DirectoryList?) {
        directoryList?.let {
            val extension = FileUtils.getExtension(directoryList.path)
            if (FileUtils.hasImageExtension(extension)) {
                FileUtils.showAttachment(
                    requireContext(),
                    0,
                    arrayListOf<String>().apply {
                        directoryList.path?.let { path -> add(path) }
                    },
                    true
                )
            } else {
                val intent = Intent(requireActivity(), FileOpenerWeb::class.java)
                val bundle = Bundle()
                bundle.putString("data", directoryList.path)
                bundle.putString("name", directoryList.filename)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Shows the full chain copied in onViewCreated; later breadcrumb taps refresh the adapter
     * through refresh().
     */
    private fun setFolderAdapter() {
        val folderLayoutManager = LinearLayoutManager(requireContext())
        folderLayoutManager.orientation = RecyclerView.HORIZONTAL
        _binding.folderRecyclerView.layoutManager = folderLayoutManager
        _binding.folderRecyclerView.adapter = folderChainAdapter
        folderChainAdapter.refresh(listDirectoryList)
    }

    private fun refresh(list: ArrayList<DirectoryList>) {
        folderChainAdapter.refresh(list)
    }

    /**
     * The condition reads as (Enter key event) or (IME Done action), because && binds tighter than
     * ||. The search is scoped to the current folder's path. Returning false leaves the event
     * unconsumed, so default editor handling still runs.
     */
    private fun setListener() {
        _binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                val query = _binding.etSearch.text.toString()
                docViewModel.searchDoc(query, directoryList.path)
            }
            false
        }
        _binding.add.setOnClickListener {
            UIUtil.clickHandled(it)
            openAddFileSheet(directoryList)
        }
        _binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Once the field is cleared, the full folder listing comes back in place of search
            // results.
            override fun afterTextChanged(s: Editable?) {
                val query = _binding.etSearch.text.toString()
                if (query.isEmpty()) {
                    docViewModel.listDocument(directoryList)
                }
            }
        })
    }


    private fun refreshList() {
        docViewModel.listDocument(directoryList)
    }

    /**
     * The sheet gets two flags, whether HomeScreen's rules contain "upload" and whether they
     * contain "delete". The item listener is attached right after show(), and each item is matched
     * by its label text.
     */
    fun openActionSheet(directoryList: DirectoryList?) {
        if (directoryList != null) {
            val actionBottomDialogFragment: ActionBottomDialogFragment =
                ActionBottomDialogFragment.newInstance(
                    directoryList,
                    (requireActivity() as HomeScreen).rulesList
                        .contains("upload"),
                    (requireActivity() as HomeScreen).rulesList
                        .contains("delete")
                )
            actionBottomDialogFragment.show(
                parentFragmentManager,
                ActionBottomDialogFragment::class.simpleName
            )
            actionBottomDialogFragment.setItemListener(object : ItemClickListener {

                override fun onItemClick(item: String?) {
                    if (item != null) {
                        when (item) {
                            "Copy" -> {
                            }

                            "Open" -> {
                                // Decided by the path: a file opens in the viewer, a folder opens
                                // as a new folder screen that is added to the shared chain.
                                val isFile = FileUtils.isFile(directoryList.path)
                                if (isFile) {
                                    openFileInWebView(directoryList)
                                } else if (!isFile) {
                                    replaceFragment(directoryList, true)
                                }
                            }

                            "Upload Files" -> {
                                openAddFileSheet(directoryList)
                            }

                            "Download" -> {
                                // The breadcrumb RecyclerView is passed as the view argument for
                                // the download helper.
                                FileUtils.downloadingFile(
                                    requireActivity(),
                                    _binding.folderRecyclerView,
                                    directoryList
                                )
                            }

                            "Delete" -> {
                                showDeleteDialog(directoryList)
                            }

                            "Info" -> {
                                val infoBottomDialogFragment =
                                    InfoBottomDialogFragment.newInstance(directoryList)
                                infoBottomDialogFragment.show(
                                    parentFragmentManager,
                                    InfoBottomDialogFragment::class.simpleName
                                )
                            }

                            else -> {
                                // Any label not matched above falls here and only shows a "Share"
                                // toast.
                                AppToast.showShort(
                                    requireContext(),
                                    "Share", false
                                )
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Without the "create" rule the user goes straight to the camera/gallery/file chooser. With
     * it, a sheet first offers "folder", which creates a subfolder, and any other item leads to
     * the same chooser.
     */
    fun openAddFileSheet(directoryList: DirectoryList) {
        val isHaveCreateRule = (requireActivity() as HomeScreen).rulesList
            .contains("create")

        if (!isHaveCreateRule) {
            showOptionsDialog(directoryList)
        } else if (isHaveCreateRule) {
            val cameraBottomDialogFragment: CameraBottomDialogFragment =
                CameraBottomDialogFragment.newInstance(directoryList)
            cameraBottomDialogFragment.show(
                parentFragmentManager,
                CameraBottomDialogFragment::class.simpleName
            )
            cameraBottomDialogFragment.setItemListener(object : ItemClickListener {
                override fun onItemClick(item: String?) {
                    if (item != null) {
                        if (item == "folder") {
                            createFolder(directoryList)
                        } else {
                            showOptionsDialog(directoryList)
                        }
                    }
                }
            })
        }
    }

    /**
     * The new folder is made under the given folder's path, which can be a subfolder picked from
     * the action sheet. The createResult observer still relists only this fragment's current
     * folder.
     */
    private fun createFolder(directoryList: DirectoryList) {
        val folderCreationDialogFragment: FolderCreationDialogFragment =
            FolderCreationDialogFragment.newInstance()
        folderCreationDialogFragment.show(
            parentFragmentManager,
            CameraBottomDialogFragment::class.simpleName
        )
        folderCreationDialogFragment.setItemListener(object : ItemClickListener {
            override fun onItemClick(item: String?) {
                item?.let { name ->
                    docViewModel.createDirectory(directoryList.path, name)
                }
            }
        })
    }

    /**
     * With isRemake the folder is appended to HomeScreen's shared chain before the new fragment
     * copies it, so its breadcrumb ends with this folder. The transaction adds rather than
     * replaces, so this fragment stays underneath and Back pops to it.
     */
    fun replaceFragment(directoryList: DirectoryList, isRemake: Boolean) {
        if (isRemake) {
            (requireActivity() as HomeScreen).directoryList.add(directoryList)
        }
        val innerFragDocuments = newInstance(directoryList)
        val fragmentTransaction = parentFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.frameLayout, innerFragDocuments, "InnerDocument")
        fragmentTransaction.addToBackStack("InnerDocument")
        fragmentTransaction.commit()
    }

    /**
     * The chosen index maps by position to the entries of camera_options_array: 0 camera, 1
     * gallery, 2 file. Other indices do nothing.
     */
    private fun showOptionsDialog(uploadDirectory: DirectoryList) {
        this.uploadDirectory = uploadDirectory
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.choose_mode))
        val items = resources.getStringArray(R.array.camera_options_array)
        builder.setItems(
            items
        ) { _, which ->
            when (which) {
                0 -> takePhotoFromCamera()
                1 -> chooseImageFromGallery()
                2 -> chooseFile()
            }
        }
        builder.show()
    }

    private fun takePhotoFromCamera() {
        requestCode = PICK_FROM_CAMERA
        // If captureImage returns null nothing is launched, though requestCode has already
        // changed. The camera result later takes its URI from getOutputUri, not from the returned
        // intent.
        captureImage(requireContext())?.let { startForResultLauncher.launch(it) }
    }

    private fun chooseImageFromGallery() {
        requestCode = PICK_FROM_GALLERY
        pickImageIntent(requireContext())?.let { startForResultLauncher.launch(it) }
    }

    private fun chooseFile() {
        requestCode = PICK_FROM_DOCS
        startForResultLauncher.launch(pickFiles(requireContext().packageName))
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created. Only RESULT_OK is handled. Each branch builds a single-item MediaFile list, and any
     * missing intent, URI or document file returns without uploading. The upload goes to
     * uploadDirectory's path and dirUserId.
     */
    private val startForResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result != null) {
                if (result.resultCode == Activity.RESULT_OK) {
                    var list: ArrayList<MediaFile> = arrayListOf()
                    if (requestCode == PICK_FROM_CAMERA) {
                        val mCapturedImageURI = getOutputUri() ?: return@registerForActivityResult
                        list = arrayListOf(MediaFile(mCapturedImageURI, 1))
                    } else if (requestCode == PICK_FROM_GALLERY) {
                        val data = result.data ?: return@registerForActivityResult
                        val uri = data.data
                        uri ?: return@registerForActivityResult
                        val mediaFileList =
                            arrayListOf(MediaFile(uri, 1))
                        list.addAll(mediaFileList)
                    } else if (requestCode == PICK_FROM_DOCS) {
                        val data = result.data ?: return@registerForActivityResult
                        val uri = data.data ?: return@registerForActivityResult
                        val docFile = uri.getDocFileByUri(requireContext().contentResolver)
                                ?: return@registerForActivityResult
                        list = arrayListOf(docFile)
                    } else {
                        return@registerForActivityResult
                    }
                    docViewModel.uploadFile(
                        uploadDirectory.path.toString(),
                        uploadDirectory.dirUserId,
                        list
                    )
                }
            }
        }

    /**
     * Inflates FragmentDocumentsInnerBinding; the view returned here is what the fragment
     * displays, not the layout id given to the constructor.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDocumentsInnerBinding.inflate(inflater, container, false)
        return _binding.root
    }

    /**
     * Order matters here: the chain is copied and the folder read before the adapters, observers
     * and first listing use them. getParcelable("PATH")!! throws if the key is missing, and
     * newInstance always sets it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listDirectoryList.addAll((requireActivity() as HomeScreen).directoryList)
        arguments?.let { bundle ->
            directoryList = bundle.getParcelable("PATH")!!
        }
        initViews()
        addObserver()
        setFolderAdapter()
        docViewModel.listDocument(directoryList)
        setListener()
        // The add button shows only when FileUtils.getUploadButtonVisibility allows it for this
        // path, the "upload" rule and the stored user role.
        _binding.add.visibility = if (FileUtils.getUploadButtonVisibility(
                directoryList.path,
                (requireActivity() as HomeScreen).rulesList.contains("upload"),
                UserInfo.getInstance(requireContext()).role
            )
        ) View.VISIBLE else View.GONE
    }

    companion object {

        @JvmStatic
        fun newInstance(directoryList: DirectoryList) = FragInnerDocuments().apply {
            arguments = Bundle().apply {
                putParcelable("PATH", directoryList)
            }
        }
    }
}
