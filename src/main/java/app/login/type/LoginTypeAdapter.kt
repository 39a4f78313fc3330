/*
 * Lists login types in a RecyclerView, giving each row text and a start icon chosen by its
 * LoginType. A row click calls the selectLoginType callback passed to the constructor, and the
 * adapter hands that same callback to every view holder it creates. Submitted lists are diffed by
 * data-class equality.
 */
package app.login.type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import auth.LoginType
import ru.obterel.android.R
import ru.obterel.android.databinding.ListItemLoginTypeBinding

class LoginTypeAdapter(
    private val selectLoginType: (UiLoginTypeModel) -> Unit
) : ListAdapter<UiLoginTypeModel, LoginTypeAdapter.LoginTypeViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginTypeViewHolder {
        val binding =
            ListItemLoginTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return LoginTypeViewHolder(binding, selectLoginType)
    }

    override fun onBindViewHolder(holder: LoginTypeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UiLoginTypeModel>() {
            // Both checks use equals, which includes selected, so flipping selected makes DiffUtil
            // treat the item as removed and re-added, not as changed.
            override fun areItemsTheSame(oldItem: UiLoginTypeModel, newItem: UiLoginTypeModel): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: UiLoginTypeModel, newItem: UiLoginTypeModel): Boolean =
                oldItem == newItem
        }
    }

    class LoginTypeViewHolder(
        private val binding: ListItemLoginTypeBinding,
        private val selectLoginType: (UiLoginTypeModel) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(loginType: UiLoginTypeModel) {
            binding.root.apply {
                text = context.getString(getTitleRes(loginType))
                setStartIconDrawable(getIconRes(loginType))
                // The listener captures the item of this bind, so a recycled row reports the item
                // it currently shows.
                setOnClickListener { selectLoginType(loginType)}
            }
        }

        /**
         * Call and Idp share the call icon, and WhatsApp and WhatsAppSms share the WhatsApp icon.
         * Any other type yields 0.
         */
        fun getIconRes(type: UiLoginTypeModel): Int = when (type.data) {
            is LoginType.Sms -> R.drawable.ic_burger_login_type_sms
            is LoginType.Call, is LoginType.Idp -> R.drawable.ic_burger_login_type_call
            is LoginType.WhatsApp, is LoginType.WhatsAppSms -> R.drawable.ic_burger_login_type_whatsapp
            is LoginType.Telegram -> R.drawable.ic_burger_login_type_telegram
            else -> 0
        }

        /**
         * Unlike the icon mapping, Idp gets its own title here, and any unlisted type yields 0.
         */
        fun getTitleRes(type: UiLoginTypeModel): Int = when (type.data) {
            is LoginType.Sms -> R.string.login_type_sms
            is LoginType.Call -> R.string.login_type_voice
            is LoginType.WhatsApp, is LoginType.WhatsAppSms -> R.string.login_type_whatsapp
            is LoginType.Telegram -> R.string.login_type_telegram
            is LoginType.Idp -> R.string.login_type_idp
            else -> 0
        }
    }
}
