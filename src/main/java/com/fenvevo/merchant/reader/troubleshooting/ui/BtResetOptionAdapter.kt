/*
 * Binds a list of BtResetOption items to rows of an item layout. Each title is formatted with the
 * text that getReaderMarketingNameUseCase returns for the reader type, and the progress,
 * confirmation and navigation indicators are set by option kind. ListAdapter diffs each submitted
 * list with DiffCallback. onCreateViewHolder inflates a binding, and onBindViewHolder passes the
 * item to ViewHolder.bind. Tapping a row updates its indicators and then calls the listener with
 * that option.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvevo.base.common.extensions.invisible
import com.fenvevo.base.common.extensions.visible
import com.fenvevo.merchant.reader.databinding.SumupItemResetOptionBinding
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase

/**
 * Both the reader type and the reset flag are vals, so showing a changed reset state takes a new
 * adapter.
 */
class BtResetOptionAdapter(
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private val reader: Reader.Type,
    private val hasBluetoothOnDeviceBeenReset: Boolean,
    private val onResetOptionClickedListener: (BtResetOption) -> Unit,
) : ListAdapter<BtResetOption, BtResetOptionAdapter.ViewHolder>(DiffCallback()) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            SumupItemResetOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        val binding: SumupItemResetOptionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(btResetOption: BtResetOption) {

            // The marketing name fills the title's first format placeholder, if it has one, and
            // the use case runs again on every bind.
            binding.tvTitle.text = binding.root.context.getString(
                btResetOption.title,
                getReaderMarketingNameUseCase.invoke(reader)
            )

            binding.tvDescription.text = binding.root.context.getString(btResetOption.description)

            binding.ivIcon.setImageDrawable(
                ContextCompat.getDrawable(binding.root.context, btResetOption.icon)
            )

            // Phone and Tablet are matched by type, while Air, Solo and ThreeG are matched by
            // equality. An option that matches no branch keeps whatever indicator state the
            // recycled view already had.
            when {
                btResetOption is BtResetOption.Phone || btResetOption is BtResetOption.Tablet -> {
                    // The progress bar shows only while a reset runs (the click listener below
                    // shows it); after the reset the confirmation mark is shown instead.
                    binding.progressBar.invisible()
                    // The confirmation mark shows only when the adapter was built with the reset
                    // flag set to true; setting isVisible to false makes the view GONE.
                    binding.ivConfirmation.isVisible = hasBluetoothOnDeviceBeenReset
                    binding.ivNavigationIcon.invisible()
                }

                btResetOption == BtResetOption.Air || btResetOption == BtResetOption.Solo || btResetOption == BtResetOption.ThreeG -> {
                    binding.progressBar.invisible()
                    binding.ivConfirmation.invisible()
                    binding.ivNavigationIcon.visible()
                }
            }

            // The listener is replaced on each bind, so a recycled row reports the option it
            // currently holds.
            binding.root.setOnClickListener {
                if (btResetOption is BtResetOption.Phone || btResetOption is BtResetOption.Tablet) {
                    // The spinner stays visible until the row is rebound, and that rebind hides it
                    // again.
                    binding.progressBar.visible()
                    binding.ivConfirmation.invisible()
                } else if (btResetOption == BtResetOption.Air || btResetOption == BtResetOption.Solo || btResetOption == BtResetOption.ThreeG) {
                    binding.progressBar.invisible()
                    binding.ivConfirmation.invisible()
                }

                // The callback runs after the indicators change, for every kind of option.
                onResetOptionClickedListener(btResetOption)
            }
        }
    }

    /**
     * Options are compared by equality for both identity and contents, so an option whose fields
     * change is diffed as a removal plus an insertion, not as an update.
     */
    class DiffCallback : DiffUtil.ItemCallback<BtResetOption>() {
        override fun areItemsTheSame(oldItem: BtResetOption, newItem: BtResetOption): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: BtResetOption, newItem: BtResetOption): Boolean {
            return oldItem == newItem
        }
    }
}
