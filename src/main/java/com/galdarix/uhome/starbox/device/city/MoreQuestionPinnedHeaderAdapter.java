/*
 * Adapter for the more-questions list, whose rows are either section headers showing a category or
 * questions that expand to show their answer. getView picks the layout by item view type and fills
 * it from the QuestionInfo at that position. It uses the base class's section positions to tell
 * headers from questions. configurePinnedHeader shows, in the pinned header, the category of the
 * section a row belongs to, and setData swaps the list and redraws.
 */
package com.galdarix.uhome.starbox.device.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.main.sidebar.QuestionInfo;

import java.util.ArrayList;

/**
 * 更多问题adapter
 */
public class MoreQuestionPinnedHeaderAdapter extends PinnedHeaderAdapter {
    public MoreQuestionPinnedHeaderAdapter(Context context,
                                           ArrayList<QuestionInfo> list, ArrayList<Integer> listPos) {
        super(context, list, listPos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Type 0 inflates a question row and type 1 a section row; view holders are created
            // only when no recycled view is passed in.
            switch (getItemViewType(position)) {
                case 0:
                    convertView = mLayoutInflater.inflate(R.layout.item_more_question, null);
                    break;

                case 1:
                    convertView = mLayoutInflater.inflate(R.layout.item_more_question_section, null);
                    break;

                default:
                    break;
            }

            viewHolder.textViewContent = (TextView) convertView.findViewById(R.id.id_question);
            viewHolder.textViewAnswer = (TextView) convertView.findViewById(R.id.id_answer);
            viewHolder.imageViewArrow = (ImageView) convertView.findViewById(R.id.id_right_arrow);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        QuestionInfo info = (QuestionInfo) mListItems.get(position);
        // Section rows only set the content text to the category; the answer and arrow views are
        // touched for question rows only.
        if (mListSectionPos.contains(position)) {
            viewHolder.textViewContent.setText(info.category);
        } else {
            viewHolder.textViewContent.setText(info.title);
            // isClick marks an expanded question, shown with the arrow turned 90 degrees and the
            // answer visible; otherwise the arrow is at 0 and the answer is removed from the
            // layout with GONE.
            if (info.isClick) {
                viewHolder.imageViewArrow.setRotation(90);
                viewHolder.textViewAnswer.setVisibility(View.VISIBLE);
                viewHolder.textViewAnswer.setText(info.answer);
            } else {
                viewHolder.imageViewArrow.setRotation(0);
                viewHolder.textViewAnswer.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        TextView lSectionHeader = (TextView) header;
        // The section position is stored in the shared field first, then that row's category is
        // read for the header text.
        mCurrentSectionPosition = getCurrentSectionPosition(position);

        lSectionHeader.setText(((QuestionInfo) mListItems.get(mCurrentSectionPosition)).category);
    }

    public static class ViewHolder {
        public TextView textViewContent;
        public TextView textViewAnswer;
        public ImageView imageViewArrow;
    }

    public void setData(ArrayList<QuestionInfo> data) {
        this.mListItems = data;
        this.notifyDataSetChanged();
    }
}
