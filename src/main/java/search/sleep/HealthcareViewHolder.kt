/*
 * Holds the binding for the healthcare data-source row and its settings button.
 */
package search.sleep

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HealthConnectDatasourceBinding

class HealthcareViewHolder(val binding: HealthConnectDatasourceBinding) : RecyclerView.ViewHolder(binding.root)
