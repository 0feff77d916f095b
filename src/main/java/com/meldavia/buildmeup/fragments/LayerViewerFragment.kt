/*
 * Shows one block's layers as a swipeable stack of layer cards linked to a range bar, and keeps
 * the two in step both ways. initViews reads the block number from the activity intent, wires both
 * listeners and calls loadBlock. loadBlock builds a top-first list for SwipeStackAdapter and sets
 * the bar's ticks. Moving the bar runs showLayer to move the stack, and swiping a card runs
 * updateRangeBar to move the pin; both end in updateHeader.
 */
package com.meldavia.buildmeup.fragments

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.appyvet.materialrangebar.RangeBar
import com.meldavia.buildmeup.custom.LayerView
import com.meldavia.buildmeup.databinding.LayerViewerFragmentBinding
import com.meldavia.buildmeup.extension.withActivity
import com.meldavia.buildmeup.main.App
import com.meldavia.buildmeup.model.Block
import com.meldavia.buildmeup.model.Layer

import link.fls.swipestack.SwipeStack

class LayerViewerFragment : BaseFragment<LayerViewerFragmentBinding>(), RangeBar.OnRangeBarChangeListener {

    /**
     * Read from the activity intent in initViews; 0 when the extra is absent.
     */
    private var blockNumber = 0

    private var mBlock: Block? = null
    private val app = App.getInstance()
    /**
     * Layers keyed by layer number from 1, as the block holds them; updateHeader looks layers up
     * here by pin value.
     */
    private var mLayers: SparseArray<Layer> = SparseArray()
    /**
     * Same layers as mLayers but top first, matching adapter positions; showLayer uses its size to
     * map pin values to stack items.
     */
    private var mLayersList = ArrayList<Layer>()

    private fun loadBlock() {
        withBinding {
            mBlock?.let {
                val layersSparse: SparseArray<Layer> = it.layers
                val layersList = ArrayList<Layer>()
                // Layers are keyed from 1 up to the layer count
                for (idx in 1..layersSparse.size()) {
                    layersList.add(layersSparse[idx])
                }
                // Reversed before it reaches the adapter, so the stack shows the top layer first.
                layersList.reverse()
                mLayers = layersSparse
                mLayersList = layersList
                // The bar is only shown for two or more layers; with one layer updateHeader reads
                // valueAt(0) instead of the pin.
                if (layersSparse.size() > 1) {
                    rb.tickStart = 1F
                    // Tick values run from 1 to the layer count, so pin index i carries value i +
                    // 1.
                    rb.tickEnd = layersList.size.toFloat()
                    rb.visibility = View.VISIBLE
                } else {
                    rb.visibility = View.GONE
                }
                // The layer count is written first; updateHeader overwrites it with the selected
                // layer's name whenever it finds that layer.
                tvHeader.text = getString(com.meldavia.buildmeup.R.string.layer) + " " + layersSparse.size()
                // The subhead too, also for a single layer, whose bar never calls back
                updateHeader()
                withActivity {
                    swipeStack.adapter = SwipeStackAdapter(it, layersList)
                }
            }
        }
    }

    private fun showLayer(layerIndex: Int) {
        withBinding {
            // The stack holds the layers top first, so with 5 layers pin value 5 selects item 0
            // and pin value 3 selects item 2.
            swipeStack.currentItem = mLayersList.size - layerIndex
            updateHeader()
        }
    }

    private fun updateHeader() {
        withBinding {
            val selectedLayerIndex: Int
            val layer = if (mLayers.size() == 1) {
                selectedLayerIndex = 1
                mLayers.valueAt(0)
            } else {
                // The right pin's value string is the layer number, so "3" looks up key 3; a
                // missing key gives null and leaves both texts unchanged.
                selectedLayerIndex = rb.rightPinValue.toInt()
                mLayers[selectedLayerIndex]
            }
            layer?.let {
                val layerName = getString(com.meldavia.buildmeup.R.string.layer) + " $selectedLayerIndex"
                val layerPolygonParts = "(${it.polygons.size} ${getString(com.meldavia.buildmeup.R.string.parts)})"
                tvHeader.text = layerName
                tvSubhead.text = layerPolygonParts
            }
        }
    }

    private fun updateRangeBar() {
        withBinding {
            // Pin index of the layer now on top of the swipe stack: item p holds layer size - p,
            // whose pin index is one less
            val topLayerIdx = mLayers.size() - swipeStack.currentPosition - 1

            // With 5 layers and currentPosition 2 the index is 2, pin value 3; once every card is
            // swiped, currentPosition is 5, the index is -1 and the bar is left as it is.
            if (topLayerIdx >= 0) {
                // The listener is detached while the pin moves, so a callback from the bar cannot
                // run showLayer and move the stack being swiped; it is attached again right after.
                rb.onRangeBarChangeListener = null
                rb.setSeekPinByIndex(topLayerIdx)
                rb.onRangeBarChangeListener = this@LayerViewerFragment
                updateHeader()
            }
        }
    }

    override fun onRangeChangeListener(
        rangeBar: RangeBar,
        leftPinIndex: Int,
        rightPinIndex: Int,
        leftPinValue: String,
        rightPinValue: String
    ) {
        // Only the right pin is used, and its value is the layer number.
        showLayer(rightPinValue.toInt())
    }

    override fun onTouchStarted(rangeBar: RangeBar) = Unit

    override fun onTouchEnded(rangeBar: RangeBar) = Unit

    override fun inflateView(inflater: LayoutInflater) = LayerViewerFragmentBinding.inflate(inflater)

    override fun initViews(binding: LayerViewerFragmentBinding) = with(binding) {
        withActivity {
            blockNumber = it.intent.getIntExtra("blockNumber", 0)
        }

        // mBlock must be set here before loadBlock reads it.
        mBlock = app.getBlock(blockNumber)

        swipeStack.resetStack()
        rb.onRangeBarChangeListener = this@LayerViewerFragment
        swipeStack.setListener(object : SwipeStack.SwipeStackListener {
            override fun onViewSwipedToLeft(position: Int) = updateRangeBar()

            override fun onViewSwipedToRight(position: Int) = updateRangeBar()

            override fun onStackEmpty() = Unit
        })

        loadBlock()
    }

    class SwipeStackAdapter(val context: Context, val data: List<Layer>) : BaseAdapter() {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getItem(position: Int): Layer = data[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getCount(): Int = data.size

        /**
         * A view is inflated only when none is recycled, and its ViewHolder is kept in the view
         * tag so recycled views skip findViewById; the layer is set in both cases.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val layer = getItem(position)

            var result: View
            val holder: ViewHolder

            if (convertView == null) {
                holder = ViewHolder()

                // attachToRoot is false because the stack adds the returned view itself.
                result = inflater.inflate(com.meldavia.buildmeup.R.layout.layer_view, parent, false)
                holder.layerView = result.findViewById(com.meldavia.buildmeup.R.id.layerView)

                result.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
                result = convertView
            }

            holder.layerView?.layer = layer

            return result
        }
    }

    class ViewHolder {
        var layerView: LayerView? = null
    }

    companion object {
        private val TAG = LayerViewerFragment::class.java.simpleName
    }
}
