/*
 * ViewGroup that flows its children into rows and keeps at most lineCount rows. onMeasure sizes
 * every child to its natural size. onLayout places the children left to right, wraps them into
 * rows, and writes view tags that mark row and column edges: keyed tags row_down, row_coord and
 * col_coord, plus the plain tag. The setters must be called before layout runs, since onLayout
 * reads lineCount, tagValue, downTagValue and skipTags on every pass. Spacing comes from a
 * dimension resource read at construction.
 */
package tv.pelbevex.migu.newappui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.activities.MainActivity;
import tv.pelbevex.migu.newappui.activities.searchActivity;

public class EveryoneSearchViewGroup extends ViewGroup {
    /**
     * Gap in pixels placed before each child and above each row.
     */
    private int spacing;
    private int tagValue = 1;
    private int downTagValue;
    private boolean skipTags;
    private int lineCount;

    public EveryoneSearchViewGroup(Context context) {
        super(context);
        try{
            // The context is tried as MainActivity first; if that cast fails, it is cast to
            // searchActivity instead, so either activity can host the group.
            spacing=((MainActivity)context).resources.getDimensionPixelSize(R.dimen.search_frist_pager_view_group_dis);
        }catch(ClassCastException e){
            spacing=((searchActivity)context).resources.getDimensionPixelSize(R.dimen.search_frist_pager_view_group_dis);
        }
    }

    public EveryoneSearchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        try{
            spacing=((MainActivity)context).resources.getDimensionPixelSize(R.dimen.search_frist_pager_view_group_dis);
        }catch(ClassCastException e){
            spacing=((searchActivity)context).resources.getDimensionPixelSize(R.dimen.search_frist_pager_view_group_dis);
        }
    }

    public EveryoneSearchViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try{
            spacing=((MainActivity)context).resources.getDimensionPixelSize(R.dimen.search_frist_pager_view_group_dis);
        }catch(ClassCastException e){
            spacing=((searchActivity)context).resources.getDimensionPixelSize(R.dimen.search_frist_pager_view_group_dis);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d("MyViewGroup", "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each child measures to its
            // own wanted size; onLayout relies on these measured sizes.
            childAt.measure(0, 0);
        }
        // The group's own size then comes from the default measurement of the incoming specs, not
        // from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDown(int vlue)
    {
        downTagValue=vlue;
    }

    public void setLine(int count)
    {
        lineCount=count;
    }

    public void setUp(boolean value)
    {
        skipTags=value;
    }

    public void setTags(int vlaue)
    {
        tagValue=vlaue;
    }

    /**
     * Flows children left to right with spacing before each, and wraps to a new row when one
     * passes the group's width. Rows use the current child's height: with spacing 10 and height 40, row 0
     * spans 10..50 and row 1 spans 60..100.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        Log.d("MyViewGroup", "changed = " + changed + " left = " + l + " top = " + t
                + " right = " + r + " botom = " + b);
        int childCount = getChildCount();
        int info = 0;
        int row = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();
            // info is the right edge of the current child within the row. With spacing 10 and
            // widths 50 and 60, child 0 gets 10..60 and child 1 reaches 130.
            info += spacing + childWidth;
            int top = spacing*(row+1) + childHeight*(row+1);
            // If setLine was never called, lineCount is 0, so the first child takes the else
            // branch and nothing is laid out.
            if (row < lineCount) {
                // On the last allowed row, this child and the one before it get the row_down tag
                // with the downTagValue value.
                if (row == lineCount - 1) {
                    if (i > 0) {
                        View previous=getChildAt(i - 1);
                        previous.setTag(R.id.row_down, downTagValue);
                    }
                    childAt.setTag(R.id.row_down, downTagValue);
                }
                if (row == 0) {
                    // With tagValue 2, first-row children also carry row_down.
                    if(tagValue==2){
                        childAt.setTag(R.id.row_down, downTagValue);
                    }
                    if(!skipTags){
                        childAt.setTag(tagValue);
                    }
                    if (i == 0) {
                        childAt.setTag(R.id.row_coord, 3);
                    }
                }else{
                    // Children that are not in the first row get 0 as their plain tag.
                    childAt.setTag(0);
                }
                //根据childView计算的出的宽和高，来计算布局时的上下左右的坐标
                if (i == getChildCount() - 1) {
                    // The last child is marked as the end of its row with col_coord 4.
                    childAt.setTag(R.id.col_coord, 4);
                }
                // wrap to the next row when the child doesn't fit
                if (info > r - l) {
                    info = spacing + childWidth;
                    row++;
                    top = spacing*(row+1) + childHeight*(row+1);
                    childAt.setTag(0);
                    childAt.setTag(R.id.row_coord, 3);
                    if (i > 0) {
                        getChildAt(i-1).setTag(R.id.col_coord, 4);
                    }
                }
                childAt.layout(info - childWidth, top - childHeight, info, top);
            } else {
                // This branch is reached by the first child seen once row has passed lineCount. It
                // hides and removes the child before it, which is the one that wrapped past the
                // limit, then stops, so later children are not placed.
                if (i > 0) {
                    getChildAt(i - 1).setVisibility(View.GONE);
                    removeView(getChildAt(i - 1));
                }
                break;
            }

        }
    }
}
