/*
 * Hosts a 3D model viewer: it builds an AwesomeRenderer on a surface view, feeds it files from the
 * launching intent, the file picker or the app's cached data, and drives it from buttons, menu
 * items and a range bar. A file to open is parked in fileToLoad until two flags agree:
 * rendererInitialized (set in onRendererReady) and isPaused (cleared in onResume). Whichever of
 * the renderer-ready callback and onResume comes last takes the pending Uri and loads it. The
 * renderer reports loaded blocks back through OnBlocksChangedListener, and the range bar, header
 * text, loading overlay and normals warning are all updated on the UI thread from there.
 * Background choice, trident, floor and budget-button visibility are stored in AppSettings, so
 * they carry over to later screens.
 */
package com.meldavia.buildmeup.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.appyvet.materialrangebar.RangeBar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.databinding.MainFragmentBinding;
import com.meldavia.buildmeup.extension.FileExtensionKt;
import com.meldavia.buildmeup.extension.FragmentExtensionKt;
import com.meldavia.buildmeup.extension.ViewExtensionKt;
import com.meldavia.buildmeup.main.AboutActivity;
import com.meldavia.buildmeup.main.App;
import com.meldavia.buildmeup.model.Block;
import com.meldavia.buildmeup.renderer.AwesomeRenderer;
import com.meldavia.buildmeup.util.PathUtil;
import com.meldavia.buildmeup.util.SLog;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.rajawali3d.Object3D;

import filepicker.FilePickerBuilder;

import settings.AppSettings;

public final class ModelViewerFragment extends BaseFragment<MainFragmentBinding> implements RangeBar.OnRangeBarChangeListener {

    /**
     * Not read by any code in this class; picker results come through filePickerLauncher rather
     * than onActivityResult.
     */
    private static final int PICK_FILE_REQUEST_CODE = 1002;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult reopens the picker
     * only for this code.
     */
    private static final int STORAGE_REQUEST_CODE = 1001;
    /**
     * Holds nothing, so Companion works only as a namespace.
     */
    public static final Companion Companion = new Companion(null);
    private static final String TAG = ModelViewerFragment.class.getSimpleName();

    /**
     * Shared application object; its getData() supplies blocks to show when the renderer becomes
     * ready with no file pending.
     */
    App app = App.Companion.getInstance();
    /**
     * Set to true only inside onRendererReady on the UI thread; until then every load request is
     * parked in fileToLoad.
     */
    boolean rendererInitialized;

    /**
     * Assigned in initRenderer. The methods below check it and throw
     * UninitializedPropertyAccessException if it is still null, so they must not run before the
     * renderer exists.
     */
    AwesomeRenderer localRenderer;
    /**
     * Passed to the AwesomeRenderer constructor; onDestroy sets it to false, so any renderer this
     * instance builds later gets false.
     */
    boolean newInstance = true;
    /**
     * Starts true so that a load requested before the first onResume is deferred instead of run
     * straight away.
     */
    boolean isPaused = true;
    /**
     * Pending Uri to open; cleared just before it is handed to loadFile so that it is loaded only
     * once.
     */
    Uri fileToLoad;

    /**
     * Tracks the explode toggle so the button icon and the renderer agree; the build animation
     * resets it to false.
     */
    private boolean isExploded;
    /**
     * Alternates between 0 and 1 to pick which bundled test model the test button loads next.
     */
    private int currentTest;
    /**
     * Index 0..2 into the three background themes handled by switchBackgroundColor, restored from
     * AppSettings in initViews.
     */
    private int currentBackground;
    private Uri currentFileLoaded;

    /**
     * Only called when a new block set arrives, so the warning stays up until the next successful
     * load.
     */
    final void hideStickyErrorMessage() {
        getBinding().tvErrorMsg.setVisibility(View.GONE);
    }

    /**
     * Wires the four action buttons; each handler other than the background switcher needs
     * localRenderer to exist and throws otherwise.
     */
    private final void initBtns(final MainFragmentBinding binding) {

        binding.ibBgSwitcher.setOnClickListener((v) -> {
            // Cycles 0 → 1 → 2 → 0: from 2 the increment gives 3 and % 3 wraps it to 0. The result
            // is saved before the theme is applied.
            ++currentBackground;
            int background = currentBackground %= 3;
            AppSettings.Companion.getInstance().setBackgroundColor(background);
            switchBackgroundColor();
        });

        binding.btnTest.setOnClickListener((v) -> {
            // Test 0 loads the slices2 resource and test 1 loads stlfiles, both as "mim" format;
            // any other value loads nothing but still advances the counter.
            switch (currentTest) {
                case 0:
                    if (localRenderer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
                    }

                    localRenderer.loadFile(R.raw.slices2, "mim");
                    break;
                case 1:
                    if (localRenderer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
                    }

                    localRenderer.loadFile(R.raw.stlfiles, "mim");
                default:
            }

            // The pre-increment runs before the modulo, so 0 becomes 1 and 1 becomes 2 % 2 = 0.
            currentTest = ++currentTest % 2;
        });

        binding.ibExplode.setOnClickListener((v) -> {
            if (localRenderer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
            }

            // XOR with true flips the flag. The renderer and the icon are then set from the new
            // value, so after a tap they show the exploded state.
            isExploded ^= true;
            localRenderer.setExploded(isExploded);

            binding.ibExplode.setImageResource(isExploded ? R.drawable.ic_implode_dark : R.drawable.ic_explode_dark);
        });

        binding.ibCenterCam.setOnClickListener((v) -> {
            if (localRenderer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
            }

            localRenderer.resetCamera();
        });

        binding.ibBudget.setOnClickListener((v) -> {
            if (localRenderer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
            }

            // The budget dialog needs a loaded object; with nothing loaded, the tap is ignored.
            Object3D currentObject = localRenderer.getCurrentObject();
            if (currentObject != null) BudgetDialogFragment.Companion.newInstance(currentObject).
                    show(getChildFragmentManager(), "budget-dialog-fragment");
        });

    }


    /**
     * The 1..20 tick range is only a placeholder until onBlocksChanged sets the range to the real
     * block count.
     */
    private final void initRangeBar(final MainFragmentBinding binding) {
        binding.rb.setOnRangeBarChangeListener(this);
        binding.rb.setTickStart(1.0F);
        binding.rb.setTickEnd(20.0F);
    }

    /**
     * Must run after localRenderer is assigned, because the surface view takes the renderer as its
     * drawing target.
     */
    private final void initSurfaceView(MainFragmentBinding binding) {
        if (localRenderer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
        }

        binding.sv.setSurfaceRenderer(localRenderer);
        binding.sv.setClickable(true);
        // Every touch is passed to the renderer for camera control. Returning true consumes the
        // event, so the view does no touch handling of its own.
        binding.sv.setOnTouchListener((view, event) -> {
            if (localRenderer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
            }

            Intrinsics.checkNotNullExpressionValue(event, "event");
            localRenderer.onTouchEvent(event);
            return true;
        });
    }

    /**
     * Has a side effect: when the permission is missing, it starts the system request and returns
     * false. The picker then reopens from onRequestPermissionsResult if the user grants access.
     */
    private final boolean isStoragePermissionGranted() {
        FragmentActivity activity = getActivity();
        if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
            return false;
        }
    }

    /**
     * Registered as a field initializer so it exists before the fragment is created, as AndroidX
     * requires of registerForActivityResult. On RESULT_OK it reads the chosen path from the
     * "result_file_path" extra; a cancelled pick or a missing path does nothing.
     */
    private final ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult activityResult) -> {
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    String result = data != null ? data.getStringExtra("result_file_path") : null;
                    if (result != null) {
                        File file = new File(result);
                        SLog.INSTANCE.i("LOAD FILE  " + result);
                        loadFile(file);
                    }
                }
            }
    );

    /**
     * Opens the picker only once storage permission is held. The regex filter lets through names
     * ending in .obj, .stl, .mim, .zip or .gcode.
     */
    private final void pickFile() {
        if (isStoragePermissionGranted()) {
            Intent intent = new FilePickerBuilder()
                    .withFragment(this)
                    .setFileFilter(Pattern.compile(".*\\.(obj|stl|mim|zip|gcode)$"))
                    .setMultiSelect(true)
                    .build();
            filePickerLauncher.launch(intent);

        }
    }

    /**
     * Stays visible across loads until hideStickyErrorMessage runs for the next block set.
     */
    final void showStickyErrorMessage(String msg) {
        MainFragmentBinding binding = this.getBinding();
        binding.tvErrorMsg.setText(msg);
        binding.tvErrorMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the theme for currentBackground: the background drawable of the switch button, the
     * text and icon tint, and the renderer's clear color. Values outside 0..2 fall back to the
     * dark theme.
     */
    final void switchBackgroundColor() {
        MainFragmentBinding binding = this.getBinding();
        int bgImage;
        int viewColor;
        switch(this.currentBackground) {
            case 0:
                bgImage = R.drawable.bg_grad_dark;
                viewColor = Color.WHITE;
                break;
            case 1:
                bgImage = R.drawable.bg_grad_light;
                viewColor = Color.WHITE;
                break;
            case 2:
                bgImage = R.drawable.bg_black;
                viewColor = Color.BLACK;
                break;
            default:
                bgImage = R.drawable.bg_grad_dark;
                viewColor = Color.WHITE;
                break;
        }

        // The renderer color is picked on its own: 0 gives black, 1 gray and 2 white, so theme 2
        // pairs a white scene with black icons.
        int backColor = this.currentBackground == 1 ? Color.GRAY : (this.currentBackground == 2 ? Color.WHITE : Color.BLACK);
        binding.btnTest.setTextColor(viewColor);
        binding.tvHeader.setTextColor(viewColor);

        if (localRenderer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
        }
        localRenderer.setBackgroundColor(backColor);

        binding.ibBgSwitcher.setBackgroundResource(bgImage);
        binding.ibExplode.setColorFilter(viewColor, PorterDuff.Mode.SRC_ATOP);
        binding.ibCenterCam.setColorFilter(viewColor, PorterDuff.Mode.SRC_ATOP);
        binding.ibBudget.setColorFilter(viewColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Public entry point for a Uri. The Uri is turned into a file path through PathUtil and passed
     * to the private File overload only when the renderer exists, is initialized and the fragment
     * is resumed.
     */
    public final void loadFile(Uri uri) {
        SLog.INSTANCE.i("loadFile - " + uri);

        // Loading is deferred until the renderer is ready and the fragment is resumed
        if (localRenderer == null) {
            this.fileToLoad = uri;
        } else {
            if (rendererInitialized && !isPaused) {
                String path = PathUtil.getPath(getActivity(), uri);
                loadFile(new File(path));

            } else {
                this.fileToLoad = uri;
            }

        }
    }

    /**
     * The checked states of trident and floor are read from AppSettings, so the menu matches what
     * onRendererReady applied to the renderer.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_options, menu);
        menu.findItem(R.id.action_trident).setChecked(AppSettings.Companion.getInstance().getShowTrident());
        menu.findItem(R.id.action_floor).setChecked(AppSettings.Companion.getInstance().getShowFloor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Without this call the options menu callbacks below are not delivered to the fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only flips newInstance; see that field for where the value is used.
     */
    @Override
    public void onDestroy() {
        newInstance = false;
        super.onDestroy();
    }

    /**
     * Objects are cleared from the renderer before the view is torn down. This throws if the view
     * is destroyed before the renderer was built.
     */
    @Override
    public void onDestroyView() {
        if (localRenderer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
        }
        localRenderer.clearObjects();
        super.onDestroyView();
    }

    /**
     * Returns true for every item id, including ids not listed here, so a selection never passes
     * on to the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        switch (item.getItemId()) {
            case R.id.action_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.action_open:
                pickFile();
                break;
            case R.id.action_trident:
                // Checkable items are not toggled automatically, so the state is flipped here and
                // then both saved and applied.
                item.setChecked(!item.isChecked());
                AppSettings.Companion.getInstance().setShowTrident(item.isChecked());

                if (localRenderer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
                }
                localRenderer.setTridentVisible(item.isChecked());
                break;

            case R.id.action_floor:
                item.setChecked(!item.isChecked());
                AppSettings.Companion.getInstance().setShowFloor(item.isChecked());
                if (localRenderer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
                }
                localRenderer.setFloorVisible(item.isChecked());
                break;

            case R.id.action_build_anim:
                if (localRenderer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
                }
                // The reconstruction animation starts from the assembled model, so the explode
                // flag and icon are reset first. The next explode tap then explodes again instead
                // of toggling back.
                isExploded = false;
                getBinding().ibExplode.setImageResource(R.drawable.ic_explode_dark);
                localRenderer.reconstructionAnimation();
                break;
        }
        return true;
    }

    /**
     * Loads requested while paused are parked in fileToLoad until onResume.
     */
    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    /**
     * The pin labels are integer block indices. For example, pins at "3" and "7" show blocks 3 to
     * 7 and set the header to "3 - 7".
     */
    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftIndex, int rightIndex, String leftPinValue, String rightPinValue) {
        Intrinsics.checkNotNullParameter(rangeBar, "rangeBar");
        Intrinsics.checkNotNullParameter(leftPinValue, "leftPinValue");
        Intrinsics.checkNotNullParameter(rightPinValue, "rightPinValue");

        int left = Integer.parseInt(leftPinValue);
        int right = Integer.parseInt(rightPinValue);

        if (localRenderer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
        }

        localRenderer.setBlocksRangeVisible(left, right);
        this.getBinding().tvHeader.setText(left + " - " + right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // STORAGE_REQUEST_CODE is the code used by isStoragePermissionGranted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == STORAGE_REQUEST_CODE) {
            this.pickFile();
        }

    }

    /**
     * super runs first, then isPaused is cleared, so the loadFile call below sees the fragment as
     * resumed. A parked Uri is loaded here only if the renderer became ready earlier; otherwise
     * onRendererReady loads it.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (rendererInitialized) {
            Uri loadFile = this.fileToLoad;
            if (loadFile != null) {
                this.fileToLoad = null;
                loadFile(loadFile);
            }
        }
    }

    /**
     * Supplies the view binding that BaseFragment uses for getBinding().
     */
    @Override
    public MainFragmentBinding inflateView(LayoutInflater inflater) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        MainFragmentBinding inflate = MainFragmentBinding.inflate(inflater);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater)");
        return inflate;
    }

    /**
     * Called with the inflated binding. Order matters: fileToLoad and currentBackground must be
     * set before initRenderer, because the renderer-ready callback reads both.
     */
    @Override
    public void initViews(MainFragmentBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<this>");
        FragmentExtensionKt.withActivity(this, new Function1<FragmentActivity, Unit>() {
            public Unit invoke(FragmentActivity it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // A Uri in the launching intent, such as a file opened from another app, becomes
                // the pending load. It is removed from the intent so that recreating the view does
                // not load it again.
                Uri extra = it.getIntent().getData();
                if (extra != null) {
                    it.getIntent().setData(null);
                    fileToLoad = extra;
                }

                return Unit.INSTANCE;
            }
        });
        currentBackground = AppSettings.Companion.getInstance().getBackgroundColor();
        ImageButton ibBudget = binding.ibBudget;
        Intrinsics.checkNotNullExpressionValue(ibBudget, "ibBudget");
        // Restores the last saved visibility of the budget button, which loadFile(File) stores per
        // file type.
        ViewExtensionKt.setVisible(ibBudget, AppSettings.Companion.getInstance().getShowBudgetButton());
        this.initRenderer();
        this.initFirebaseRatio();
        this.initRangeBar(binding);
        this.initBtns(binding);
    }

    /**
     * Does nothing if the renderer does not exist yet. It shows the loading overlay, which the
     * onLoadFinished callback hides when the renderer finishes loading.
     */
    private final void loadFile(File file) {
        if (localRenderer != null) {
            MainFragmentBinding binding = getBinding();
            ConstraintLayout clLoading = binding.clLoading;
            Intrinsics.checkNotNullExpressionValue(clLoading, "clLoading");
            ViewExtensionKt.visible(clLoading);
            String extension = FileExtensionKt.getExtension(file);
            // The extension comes back lower-cased, so "STL" matches as well.
            boolean progressRequired = "obj".equals(extension) || "stl".equals(extension) || "gcode".equals(extension);
            ImageButton ibBudget = binding.ibBudget;
            Intrinsics.checkNotNullExpressionValue(ibBudget, "ibBudget");
            ViewExtensionKt.setVisible(ibBudget, progressRequired);
            AppSettings.Companion.getInstance().setShowBudgetButton(progressRequired);
            localRenderer.loadFile(file, true);
        }

    }

    /**
     * Listens to the "ratio" node of Firebase Realtime Database for its current value and later
     * changes. The value is printed as a string and parsed as a float, and a missing node or
     * non-numeric value leaves the main budget unchanged.
     */
    private final void initFirebaseRatio() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ratioRef = database.getReference("ratio");
        ratioRef.addValueEventListener(new ValueEventListener() {
                                           public void onDataChange(DataSnapshot snapshot) {
                                               Intrinsics.checkNotNullParameter(snapshot, "snapshot");
                                               if (snapshot.exists()) {
                                                   Float value = StringsKt.toFloatOrNull(String.valueOf(snapshot.getValue()));
                                                   if (value != null) {
                                                       AppSettings.Companion.getInstance().setMainBudget(value);
                                                   }
                                               }
                                           }

                                           // Cancellation is ignored; the budget keeps its last
                                           // value.
                                           public void onCancelled(DatabaseError p0) {
                                               Intrinsics.checkNotNullParameter(p0, "p0");
                                           }
                                       }
        );
    }

    /**
     * Builds the renderer once the view exists and hooks up its callbacks. Renderer callbacks are
     * moved to the UI thread with runOnUiThread before they touch views or fragment state.
     */
    private final void initRenderer() {
        this.doWhenViewCreated(new Function0<Unit>() {
                                   public Unit invoke() {
                                       SLog.INSTANCE.i("initRenderer - NEW");


                                       FragmentExtensionKt.withActivity(ModelViewerFragment.this, new Function1<FragmentActivity, Unit>() {
                                           public Unit invoke(FragmentActivity activity) {
                                               Intrinsics.checkNotNullParameter(activity, "activity");
                                               // The renderer is built with the host activity as
                                               // its context; its ready callback finishes setup
                                               // that needs a working GL renderer.
                                               localRenderer = new AwesomeRenderer(activity, false, newInstance, new AwesomeRenderer.OnRendererInitializedListener() {
                                                   public void onRendererReady() {
                                                       ModelViewerFragment.this.doWhenViewCreated(new Function0<Unit>() {
                                                           public Unit invoke() {
                                                               requireActivity().runOnUiThread(new Runnable() {
                                                                   public final void run() {
                                                                       // From here on loadFile(Uri) may load directly
                                                                       // instead of parking the Uri.
                                                                       rendererInitialized = true;
                                                                       switchBackgroundColor();

                                                                       if (localRenderer == null) {
                                                                           Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
                                                                       }

                                                                       localRenderer.setTridentVisible(AppSettings.Companion.getInstance().getShowTrident());
                                                                       localRenderer.setFloorVisible(AppSettings.Companion.getInstance().getShowFloor());
                                                                       SLog.INSTANCE.i("RELOADING BLOCKS HERE 0");
                                                                       // A pending file wins over cached app data. When
                                                                       // paused, the Uri stays parked and onResume loads
                                                                       // it; when there is neither a file nor data, only
                                                                       // the loading overlay is hidden.
                                                                       if (fileToLoad != null) {
                                                                           if (!isPaused) {
                                                                               Uri loadFileUri = fileToLoad;
                                                                               fileToLoad = null;
                                                                               loadFile(loadFileUri);
                                                                           }
                                                                       } else {
                                                                           SLog.INSTANCE.i("RELOADING BLOCKS HERE 01");
                                                                           if (app.getData() != null) {
                                                                               localRenderer.loadObjects(app.getData(), false);
                                                                           } else {
                                                                               getBinding().clLoading.setVisibility(View.GONE);
                                                                           }
                                                                       }
                                                                   }
                                                               });
                                                               return Unit.INSTANCE;
                                                           }
                                                       });
                                                   }
                                               });
                                               return Unit.INSTANCE;
                                           }
                                       });

                                       // Relies on the withActivity block above having assigned
                                       // localRenderer; if it did not, the check below throws.
                                       ModelViewerFragment.this.initSurfaceView(ModelViewerFragment.this.getBinding());
                                       if (localRenderer == null) {
                                           Intrinsics.throwUninitializedPropertyAccessException("localRenderer");
                                       }

                                       localRenderer.setOnBlocksChangedListener(new AwesomeRenderer.OnBlocksChangedListener() {
                                                                               // Fires when the renderer has finished loading a
                                                                               // file; it only hides the loading overlay.
                                                                               public void onLoadFinished(SparseArray<Block> blocks) {
                                                                                   requireActivity().runOnUiThread(new Runnable() {
                                                                                                                       public final void run() {
                                                                                                                           getBinding().clLoading.setVisibility(View.GONE);
                                                                                                                       }
                                                                                                                   }
                                                                                   );

                                                                               }

                                                                               // Rebuilds the range bar and the normals warning for
                                                                               // each new block set; a null set changes nothing.
                                                                               public void onBlocksChanged(SparseArray<Block> blocks) {
                                                                                   ModelViewerFragment.this.doWhenViewCreated(new Function0<Unit>() {
                                                                                       public Unit invoke() {
                                                                                           requireActivity().runOnUiThread(new Runnable() {
                                                                                                                               public final void run() {
                                                                                                                                   if (blocks != null) {
                                                                                                                                       hideStickyErrorMessage();
                                                                                                                                       ArrayList<Integer> blockColors = new ArrayList<>();
                                                                                                                                       int blockCount = blocks.size();
                                                                                                                                       // Starts true and turns false as soon as any block
                                                                                                                                       // lacks normals, so an empty set counts as having
                                                                                                                                       // normals.
                                                                                                                                       boolean hasNormal = true;
                                                                                                                                       for (int index = 0; index < blockCount; index++) {
                                                                                                                                           Block block = blocks.valueAt(index);
                                                                                                                                           blockColors.add(block.getColor());
                                                                                                                                           if (!block.hasNormals()) {
                                                                                                                                               hasNormal = false;
                                                                                                                                           }
                                                                                                                                       }

                                                                                                                                       MainFragmentBinding binding = getBinding();
                                                                                                                                       // The range bar needs at least two blocks. With 5
                                                                                                                                       // blocks the ticks run 1..5 and the pins sit at 1
                                                                                                                                       // and 5, so all blocks show; with 0 or 1 block the
                                                                                                                                       // bar and header are cleared.
                                                                                                                                       if (blockCount >= 2) {
                                                                                                                                           binding.rb.setConnectingLineColors(blockColors);
                                                                                                                                           binding.rb.setTickStart(1.0F);
                                                                                                                                           binding.rb.setTickEnd((float) blockCount);
                                                                                                                                           binding.rb.setRangePinsByValue(1.0F, (float) blockCount);
                                                                                                                                           binding.rb.setVisibility(View.VISIBLE);
                                                                                                                                       } else {
                                                                                                                                           binding.rb.setVisibility(View.GONE);
                                                                                                                                           binding.tvHeader.setText("");
                                                                                                                                       }

                                                                                                                                       // One block without normals is enough to show the
                                                                                                                                       // warning; it replaces the message hidden at the top
                                                                                                                                       // of this callback.
                                                                                                                                       if (!hasNormal) {
                                                                                                                                           String message = getString(R.string.no_normals_found);
                                                                                                                                           Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.no_normals_found)");
                                                                                                                                           showStickyErrorMessage(message);
                                                                                                                                       }
                                                                                                                                   }

                                                                                                                               }
                                                                                                                           }
                                                                                           );
                                                                                           return Unit.INSTANCE;
                                                                                       }
                                                                                   });
                                                                               }
                                                                           }
                                       );
                                       return Unit.INSTANCE;
                                   }
                               }
        );
    }

    /**
     * Only forwards to super; file picker results arrive through filePickerLauncher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Required by OnRangeBarChangeListener; the range is applied in onRangeChangeListener, not
     * when a touch ends.
     */
    @Override
    public void onTouchEnded(RangeBar rangeBar) {
        Intrinsics.checkNotNullParameter(rangeBar, "rangeBar");
    }

    @Override
    public void onTouchStarted(RangeBar rangeBar) {
        Intrinsics.checkNotNullParameter(rangeBar, "rangeBar");
    }

    /**
     * Lets outside callers move the pins to block values, for example 2 and 4. Because the
     * listener is detached, neither the renderer range nor the header text changes. Runs only once
     * the view exists.
     */
    public final void setRangeBarValues(final int left, final int right) {
        doWhenViewCreated(new Function0<Unit>() {
            public Unit invoke() {
                MainFragmentBinding binding = getBinding();
                // Detach the listener so that moving the pins does not trigger a range change callback
                binding.rb.setOnRangeBarChangeListener(null);
                binding.rb.setRangePinsByValue(left, right);

                // Reattaches this fragment so that later drags by the user reach
                // onRangeChangeListener again.
                binding.rb.setOnRangeBarChangeListener(ModelViewerFragment.this);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Static holder with no members; both constructors leave it empty.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking a Kotlin DefaultConstructorMarker, used for the static
         * Companion field; it only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
