/*
 * Binds a list of Contact items to rows showing an icon and a name. Tapping a row starts an
 * ACTION_VIEW intent on that row's url, and the system picks the app that handles it. The public
 * constructor takes MyLab's contacts. The package constructor accepts any list of Contact
 * subtypes, which is how DivinationAdapter reuses the same rows for its own links.
 */
package com.evdavik.runes.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.runes.MyLab;
import com.evdavik.runes.R;
import com.evdavik.runes.TypeFaces;
import com.evdavik.runes.Objects.Contact;

import java.util.List;

/**
 * Lists MyLab's contacts, or any other links, with icon and name; a row opens its url.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private final Context context;
    /**
     * Read on each bind and each tap; its size is the row count.
     */
    private final List<? extends Contact> links;

    public ContactsAdapter(Context context) {
        this(context, MyLab.get(context).getContacts());
    }

    ContactsAdapter(Context context, List<? extends Contact> links) {
        this.context = context;
        this.links = links;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.img.setImageResource(links.get(position).getIcon());
        holder.name.setText(links.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView name;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.linkImg);
            name = view.findViewById(R.id.linkName);
            // Font and text colour are set once per holder, not on each bind, because they are the
            // same for every row and follow the current style.
            name.setTypeface(TypeFaces.get(context, 1));
            name.setTextColor(context.getResources().getColor(MyLab.get(context).getCurrentStyle().getText_color()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url is parsed at tap time from the row's current adapter position.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(getAdapterPosition()).getUrl())));
                }
            });
        }
    }
}
