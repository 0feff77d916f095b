/*
 * Shows a building's floor area and budget estimates that scale with a height the user picks, and
 * stores the entered per-square-metre budgets and the height in AppSettings. The 3D model is
 * handed over through ObjectHolder by an integer id kept in the fragment arguments. initViews
 * restores the model, initValues fills the fields, and initListeners wires them up, in that order.
 * The height seek bar and the height text field update each other, and two ignore flags stop each
 * update from echoing back. Every change ends in updateBudget, which recomputes the area and all
 * amounts.
 */
package com.meldavia.buildmeup.fragments

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.meldavia.buildmeup.R
import com.meldavia.buildmeup.databinding.DialogBudgetBinding
import com.meldavia.buildmeup.extension.areaMeters
import com.meldavia.buildmeup.extension.height
import com.meldavia.buildmeup.extension.invisible
import com.meldavia.buildmeup.extension.openKeyboardDelayed
import com.meldavia.buildmeup.extension.setOnTextChangedListener
import com.meldavia.buildmeup.extension.toNumberString
import com.meldavia.buildmeup.extension.visible
import com.meldavia.buildmeup.extension.withActivity
import com.meldavia.buildmeup.util.KeyboardManager
import com.meldavia.buildmeup.util.KeyboardStatus
import com.meldavia.buildmeup.util.ObjectHolder
import kotlin.math.pow
import org.rajawali3d.Object3D
import settings.AppSettings
import app.ui.dialog.MessageDialog

class BudgetDialogFragment : BaseDialogFragment<DialogBudgetBinding>() {

    companion object {
        private const val EXTRA_OBJECT_ID = "objectId"

        /**
         * The model stays in ObjectHolder under the returned id until initViews extracts it; only
         * the id goes into the Bundle.
         */
        fun newInstance(model: Object3D) = BudgetDialogFragment().apply {
            arguments = Bundle().also {
                val objectId = ObjectHolder.INSTANCE.put(model)
                it.putInt(EXTRA_OBJECT_ID, objectId)
            }
        }
    }

    private lateinit var model: Object3D

    /**
     * Set while the text field moves the seek bar, so onProgressChanged does not write the rounded
     * seek height back over the typed value.
     */
    private var ignoreNextHeightSeek = false

    /**
     * Set by the seek listener before it rewrites etHeight, so the text listener skips that one
     * change; the text listener then clears it.
     */
    private var ignoreNextHeight = false

    /**
     * Taken from the model in initValues and used as the baseline against which the chosen height
     * rescales the area.
     */
    private var originalHeight = 0.0
    private var originalArea = 0.0

    /**
     * Calculate area if original height of the building was changed
     */
    private fun calculateArea(): Double {
        // The area grows with the square of the height ratio. With originalHeight 2.0, height 1.0
        // and originalArea 80, the ratio is 2 and the area is 80 / 4 = 20.
        val ratio = originalHeight / getHeight()
        return originalArea / ratio.pow(2)
    }

    /**
     * Clear focus from all edittexts (to remove cursors)
     */
    internal fun clearEditTextFocuses() {
        binding.apply {
            etBlueBudget.clearFocus()
            etGreenBudget.clearFocus()
            etRedBudget.clearFocus()
            etYellowBudget.clearFocus()
            etHeight.clearFocus()
        }
    }

    /**
     * Initialize all editable textviews with their click listeners to show edit mode
     * @param canClick set to false if the field should not have a click listener, only editable field
     *                 is an example
     * @param estimateChange what should happen when estimate number for the field is changed
     */
    private fun initEditableListeners(etField: EditText, tvField: TextView, tvCaption: TextView,
                                      canClick: Boolean = true, estimateChange: (Float) -> Unit) {
        etField.setOnTextChangedListener {
            // Empty or non-numeric text is ignored, so the stored budget keeps its last valid
            // value.
            it.toString().toFloatOrNull()?.let {
                // Stores the value first (all callers write it to AppSettings), then redraws only
                // this field's display text.
                estimateChange(it)
                updateEstimate(tvField, it)
            }
        }
        etField.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                v.invisible()
                tvCaption.invisible()
                tvField.visible()
            }
        }
        etField.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etField.clearFocus()
            }
            // Returning false lets the IME's default Done handling still run after focus is
            // cleared.
            return@setOnEditorActionListener false
        }

        if (canClick) {
            tvField.setOnClickListener {
                it.invisible()
                etField.visible()
                tvCaption.visible()
                // The field is made visible first, so the keyboard opens for a view that can take
                // input.
                etField.openKeyboardDelayed(50)
                etField.setSelection(etField.text.length)
            }
        }
    }

    private fun initListeners(binding: DialogBudgetBinding) {
        val settings = AppSettings.getInstance()
        // main budget listener
        binding.tvMainBudget.setOnClickListener {
            Toast.makeText(requireActivity(), R.string.value_cannot_changed, Toast.LENGTH_LONG)
                .show()
        }

        // budget listeners
        binding.apply {
            // canClick keeps its default of true here, so each budget display is tappable to edit.
            initEditableListeners(etRedBudget, tvRedBudget, tvRedCaption) { settings.redBudget = it }
            initEditableListeners(etYellowBudget, tvYellowBudget, tvYellowCaption) { settings.yellowBudget = it }
            initEditableListeners(etGreenBudget, tvGreenBudget, tvGreenCaption) { settings.greenBudget = it }
            initEditableListeners(etBlueBudget, tvBlueBudget, tvBlueCaption) { settings.blueBudget = it }
            // height
            sbHeight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    if (!ignoreNextHeightSeek) {
                        // Progress i maps to height (i + 1) / 4, so progress 0 gives 0.25 and
                        // progress 7 gives 2.0.
                        settings.heightBudget = ((i + 1) * 25).toFloat() / 100
                        ignoreNextHeight = true
                        etHeight.setText(settings.heightBudget.toString())
                        updateBudget()
                    }
                    ignoreNextHeightSeek = false
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // empty
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // empty
                }
            })
            etHeight.setOnTextChangedListener {
                if (!ignoreNextHeight) {
                    it.toString().toFloatOrNull()?.let {
                        settings.heightBudget = it
                        ignoreNextHeightSeek = true
                        // The inverse of the mapping in onProgressChanged: height 1.0 is progress 3.
                        sbHeight.progress = (it * 4).toInt() - 1
                        // Cleared here too: a progress the bar already has fires no change.
                        ignoreNextHeightSeek = false
                        updateBudget()
                    }
                }
                ignoreNextHeight = false
            }

            withActivity {
                // Closing the keyboard clears focus, and the focus listeners then return every
                // field to display mode.
                KeyboardManager(it).status().subscribe {
                    if (it == KeyboardStatus.CLOSED) clearEditTextFocuses()
                }
            }
        }
    }

    private fun initValues(binding: DialogBudgetBinding) {
        // The originals must be set before updateBudget, because calculateArea divides by them.
        originalArea = model.areaMeters
        originalHeight = model.height() / 1000
        val settings = AppSettings.getInstance()

        // red
        binding.etRedBudget.setText(if (settings.redBudget > 0) settings.redBudget.toString() else "")
        // yellow
        binding.etYellowBudget.setText(if (settings.yellowBudget > 0) settings.yellowBudget.toString() else "")
        // green
        binding.etGreenBudget.setText(if (settings.greenBudget > 0) settings.greenBudget.toString() else "")
        // blue
        binding.etBlueBudget.setText(if (settings.blueBudget > 0) settings.blueBudget.toString() else "")
        // height
        binding.etHeight.setText(settings.heightBudget.toNumberString(2))
        // Same scale as the seek bar listener: progress i is height (i + 1) / 4.
        binding.sbHeight.progress = (settings.heightBudget * 4).toInt() - 1

        updateBudget()
    }

    /**
     * Update estimate field with budget calculation
     * is calculated based on the new height value
     */
    internal fun updateEstimate(view: TextView, budgetEur: Float) {
        // budgetEur is per square metre. With 100 and an area of 50, the field shows 5000.00 €.
        val budget = budgetEur * calculateArea()
        view.text = buildString {
            append(budget.toNumberString(2))
            append(" €")
        }
    }

    private fun updateBudget() {
        binding.apply {
            // The area is computed once and reused for all five amounts. The main budget has no
            // edit field and is only read from settings here.
            val area = calculateArea()
            val settings = AppSettings.getInstance()
            tvArea.text = buildString {
                append(area.toNumberString(2))
                append(" m²")
            }
            tvMainBudget.text =  buildString {
                append((area * settings.mainBudget).toNumberString(2))
                append(" €")
            }
            tvRedBudget.text = buildString {
                append((area * settings.redBudget).toNumberString(2))
                append(" €")
            }
            tvYellowBudget.text = buildString {
                append((area * settings.yellowBudget).toNumberString(2))
                append(" €")
            }
            tvGreenBudget.text = buildString {
                append((area * settings.greenBudget).toNumberString(2))
                append(" €")
            }
            tvBlueBudget.text = buildString {
                append((area * settings.blueBudget).toNumberString(2))
                append(" €")
            }
        }
    }

    override fun buildDialog(): MessageDialog.Builder {
        return super.buildDialog()
                .setNeutralButtonRes(R.string.close) { dialog, which -> true }
    }

    override fun bindView(inflater: LayoutInflater): DialogBudgetBinding {
        return DialogBudgetBinding.inflate(inflater)
    }

    override fun initViews(binding: DialogBudgetBinding) = with(binding) {
        // model must be assigned here, because initValues reads it right after.
        arguments?.let {
            val extra = it.getInt(EXTRA_OBJECT_ID)
            ObjectHolder.INSTANCE.extract<Object3D>(extra)?.let {
                model = it
            }
        }

        initValues(this)
        initListeners(this)
    }

    private fun getHeight(): Float {
        // The height the user chose, not the model's original height. calculateArea compares the
        // two.
        return AppSettings.getInstance().heightBudget
    }

    private fun getStyle(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return android.R.style.Theme_DeviceDefault_Dialog_Alert
        } else {
            return AlertDialog.THEME_DEVICE_DEFAULT_DARK
        }
    }

}
