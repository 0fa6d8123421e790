/*
 * Shows a list of numbered troubleshooting instructions in a RecyclerView through a ListAdapter.
 * Each row is inflated from its binding and filled by the ViewHolder with a number taken from its
 * adapter position, a title string resource and an optional description. DiffCallback treats two
 * items as the same entry when their titles match and as unchanged when the whole items are equal.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupItemInstructionBinding
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction

class InstructionsAdapter : ListAdapter<Instruction, InstructionsAdapter.ViewHolder>(
    DiffCallback()
) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        SumupItemInstructionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
    )

    inner class ViewHolder(
        private val binding: SumupItemInstructionBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(instruction: Instruction) {
            // The number comes from the adapter position plus one, so the first row (position 0)
            // shows "1" inside the prefix string.
            val position = (this.adapterPosition + 1).toString()
            binding.tvInstructionNumber.text =
                binding.root.context.getString(R.string.sumup_bt_instruction_title_prefix, position)
            binding.tvInstructionTitle.text =
                binding.root.context.getString(instruction.title)
            binding.tvInstructionDescription.text =
                instruction.description?.let { binding.root.context.getString(it) }
            binding.tvInstructionDescription.visibility =
                if (instruction.description == null) View.GONE else View.VISIBLE
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Instruction>() {

        override fun areItemsTheSame(oldItem: Instruction, newItem: Instruction): Boolean {
            // The title resource id is the identity key, so two instructions with the same title
            // count as one entry for diffing.
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: Instruction, newItem: Instruction): Boolean {
            // Uses Instruction's own equals, so any field it compares, such as the description,
            // can mark a row as changed.
            return oldItem == newItem
        }
    }
}
