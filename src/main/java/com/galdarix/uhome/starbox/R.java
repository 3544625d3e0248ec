package com.galdarix.uhome.starbox;

public final class R {
    public static final class styleable {
        /** Attributes that can be used with a ClearableEditText.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #ClearableEditText_backgroundRes com.galdarix.uhome.starbox:backgroundRes}</code></td><td></td></tr>
           <tr><td><code>{@link #ClearableEditText_hint com.galdarix.uhome.starbox:hint}</code></td><td></td></tr>
           <tr><td><code>{@link #ClearableEditText_myInputType com.galdarix.uhome.starbox:myInputType}</code></td><td></td></tr>
           </table>
           @see #ClearableEditText_backgroundRes
           @see #ClearableEditText_hint
           @see #ClearableEditText_myInputType
         */
        public static final int[] ClearableEditText = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#backgroundRes}
          attribute's value can be found in the {@link #ClearableEditText} array.


          @attr name com.galdarix.uhome.starbox:backgroundRes
        */
        public static final int ClearableEditText_backgroundRes = 1;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#hint}
          attribute's value can be found in the {@link #ClearableEditText} array.


          @attr name com.galdarix.uhome.starbox:hint
        */
        public static final int ClearableEditText_hint = 0;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#myInputType}
          attribute's value can be found in the {@link #ClearableEditText} array.


          @attr name com.galdarix.uhome.starbox:myInputType
        */
        public static final int ClearableEditText_myInputType = 2;
        /**
           Attributes that can be used with a DragSortListView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #DragSortListView_click_remove_id com.galdarix.uhome.starbox:click_remove_id}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_collapsed_height com.galdarix.uhome.starbox:collapsed_height}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drag_enabled com.galdarix.uhome.starbox:drag_enabled}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drag_handle_id com.galdarix.uhome.starbox:drag_handle_id}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drag_scroll_start com.galdarix.uhome.starbox:drag_scroll_start}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drag_start_mode com.galdarix.uhome.starbox:drag_start_mode}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_drop_animation_duration com.galdarix.uhome.starbox:drop_animation_duration}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_fling_handle_id com.galdarix.uhome.starbox:fling_handle_id}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_float_alpha com.galdarix.uhome.starbox:float_alpha}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_float_background_color com.galdarix.uhome.starbox:float_background_color}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_max_drag_scroll_speed com.galdarix.uhome.starbox:max_drag_scroll_speed}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_remove_animation_duration com.galdarix.uhome.starbox:remove_animation_duration}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_remove_enabled com.galdarix.uhome.starbox:remove_enabled}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_remove_mode com.galdarix.uhome.starbox:remove_mode}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_slide_shuffle_speed com.galdarix.uhome.starbox:slide_shuffle_speed}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_sort_enabled com.galdarix.uhome.starbox:sort_enabled}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_track_drag_sort com.galdarix.uhome.starbox:track_drag_sort}</code></td><td></td></tr>
           <tr><td><code>{@link #DragSortListView_use_default_controller com.galdarix.uhome.starbox:use_default_controller}</code></td><td></td></tr>
           </table>
           @see #DragSortListView_click_remove_id
           @see #DragSortListView_collapsed_height
           @see #DragSortListView_drag_enabled
           @see #DragSortListView_drag_handle_id
           @see #DragSortListView_drag_scroll_start
           @see #DragSortListView_drag_start_mode
           @see #DragSortListView_drop_animation_duration
           @see #DragSortListView_fling_handle_id
           @see #DragSortListView_float_alpha
           @see #DragSortListView_float_background_color
           @see #DragSortListView_max_drag_scroll_speed
           @see #DragSortListView_remove_animation_duration
           @see #DragSortListView_remove_enabled
           @see #DragSortListView_remove_mode
           @see #DragSortListView_slide_shuffle_speed
           @see #DragSortListView_sort_enabled
           @see #DragSortListView_track_drag_sort
           @see #DragSortListView_use_default_controller
         */
        public static final int[] DragSortListView = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#click_remove_id}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:click_remove_id
        */
        public static final int DragSortListView_click_remove_id = 16;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#collapsed_height}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:collapsed_height
        */
        public static final int DragSortListView_collapsed_height = 0;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#drag_enabled}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:drag_enabled
        */
        public static final int DragSortListView_drag_enabled = 10;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#drag_handle_id}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:drag_handle_id
        */
        public static final int DragSortListView_drag_handle_id = 14;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#drag_scroll_start}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:drag_scroll_start
        */
        public static final int DragSortListView_drag_scroll_start = 1;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#drag_start_mode}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:drag_start_mode
        */
        public static final int DragSortListView_drag_start_mode = 13;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#drop_animation_duration}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:drop_animation_duration
        */
        public static final int DragSortListView_drop_animation_duration = 9;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#fling_handle_id}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:fling_handle_id
        */
        public static final int DragSortListView_fling_handle_id = 15;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#float_alpha}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:float_alpha
        */
        public static final int DragSortListView_float_alpha = 6;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#float_background_color}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:float_background_color
        */
        public static final int DragSortListView_float_background_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#max_drag_scroll_speed}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:max_drag_scroll_speed
        */
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#remove_animation_duration}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:remove_animation_duration
        */
        public static final int DragSortListView_remove_animation_duration = 8;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#remove_enabled}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:remove_enabled
        */
        public static final int DragSortListView_remove_enabled = 12;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#remove_mode}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:remove_mode
        */
        public static final int DragSortListView_remove_mode = 4;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#slide_shuffle_speed}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:slide_shuffle_speed
        */
        public static final int DragSortListView_slide_shuffle_speed = 7;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#sort_enabled}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:sort_enabled
        */
        public static final int DragSortListView_sort_enabled = 11;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#track_drag_sort}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:track_drag_sort
        */
        public static final int DragSortListView_track_drag_sort = 5;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#use_default_controller}
          attribute's value can be found in the {@link #DragSortListView} array.


          @attr name com.galdarix.uhome.starbox:use_default_controller
        */
        public static final int DragSortListView_use_default_controller = 17;
        /**
           Attributes that can be used with a FlipView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #FlipView_orientation com.galdarix.uhome.starbox:orientation}</code></td><td></td></tr>
           <tr><td><code>{@link #FlipView_overFlipMode com.galdarix.uhome.starbox:overFlipMode}</code></td><td></td></tr>
           </table>
           @see #FlipView_orientation
           @see #FlipView_overFlipMode
         */
        public static final int[] FlipView = {
            0x7f010015, 0x7f010016
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#orientation}
          attribute's value can be found in the {@link #FlipView} array.


          @attr name com.galdarix.uhome.starbox:orientation
        */
        public static final int FlipView_orientation = 0;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#overFlipMode}
          attribute's value can be found in the {@link #FlipView} array.


          @attr name com.galdarix.uhome.starbox:overFlipMode
        */
        public static final int FlipView_overFlipMode = 1;
        /**
           Attributes that can be used with a KeyButtonView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #KeyButtonView_glowBackground com.galdarix.uhome.starbox:glowBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #KeyButtonView_keyCode com.galdarix.uhome.starbox:keyCode}</code></td><td></td></tr>
           <tr><td><code>{@link #KeyButtonView_keyRepeat com.galdarix.uhome.starbox:keyRepeat}</code></td><td></td></tr>
           </table>
           @see #KeyButtonView_glowBackground
           @see #KeyButtonView_keyCode
           @see #KeyButtonView_keyRepeat
         */
        public static final int[] KeyButtonView = {
            0x7f010017, 0x7f010018, 0x7f010019
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#glowBackground}
          attribute's value can be found in the {@link #KeyButtonView} array.


          @attr name com.galdarix.uhome.starbox:glowBackground
        */
        public static final int KeyButtonView_glowBackground = 2;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#keyCode}
          attribute's value can be found in the {@link #KeyButtonView} array.


          @attr name com.galdarix.uhome.starbox:keyCode
        */
        public static final int KeyButtonView_keyCode = 0;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#keyRepeat}
          attribute's value can be found in the {@link #KeyButtonView} array.


          @attr name com.galdarix.uhome.starbox:keyRepeat
        */
        public static final int KeyButtonView_keyRepeat = 1;
        /**
           Attributes that can be used with a MainScrollViewGroup.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #MainScrollViewGroup_default_main_content com.galdarix.uhome.starbox:default_main_content}</code></td><td></td></tr>
           <tr><td><code>{@link #MainScrollViewGroup_end_view_id com.galdarix.uhome.starbox:end_view_id}</code></td><td></td></tr>
           <tr><td><code>{@link #MainScrollViewGroup_first_view_id com.galdarix.uhome.starbox:first_view_id}</code></td><td></td></tr>
           <tr><td><code>{@link #MainScrollViewGroup_middle_view_id com.galdarix.uhome.starbox:middle_view_id}</code></td><td></td></tr>
           </table>
           @see #MainScrollViewGroup_default_main_content
           @see #MainScrollViewGroup_end_view_id
           @see #MainScrollViewGroup_first_view_id
           @see #MainScrollViewGroup_middle_view_id
         */
        public static final int[] MainScrollViewGroup = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#default_main_content}
          attribute's value can be found in the {@link #MainScrollViewGroup} array.


          @attr name com.galdarix.uhome.starbox:default_main_content
        */
        public static final int MainScrollViewGroup_default_main_content = 0;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#end_view_id}
          attribute's value can be found in the {@link #MainScrollViewGroup} array.


          @attr name com.galdarix.uhome.starbox:end_view_id
        */
        public static final int MainScrollViewGroup_end_view_id = 3;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#first_view_id}
          attribute's value can be found in the {@link #MainScrollViewGroup} array.


          @attr name com.galdarix.uhome.starbox:first_view_id
        */
        public static final int MainScrollViewGroup_first_view_id = 1;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#middle_view_id}
          attribute's value can be found in the {@link #MainScrollViewGroup} array.


          @attr name com.galdarix.uhome.starbox:middle_view_id
        */
        public static final int MainScrollViewGroup_middle_view_id = 2;
        /**
           Attributes that can be used with a PtrClassicHeader.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #PtrClassicHeader_ptr_rotate_ani_time com.galdarix.uhome.starbox:ptr_rotate_ani_time}</code></td><td></td></tr>
           </table>
           @see #PtrClassicHeader_ptr_rotate_ani_time
         */
        public static final int[] PtrClassicHeader = {
            0x7f01001e
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ptr_rotate_ani_time}
          attribute's value can be found in the {@link #PtrClassicHeader} array.


          @attr name com.galdarix.uhome.starbox:ptr_rotate_ani_time
        */
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        /**
           Attributes that can be used with a PtrFrameLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #PtrFrameLayout_ptr_content com.galdarix.uhome.starbox:ptr_content}</code></td><td></td></tr>
           <tr><td><code>{@link #PtrFrameLayout_ptr_duration_to_close com.galdarix.uhome.starbox:ptr_duration_to_close}</code></td><td></td></tr>
           <tr><td><code>{@link #PtrFrameLayout_ptr_duration_to_close_header com.galdarix.uhome.starbox:ptr_duration_to_close_header}</code></td><td></td></tr>
           <tr><td><code>{@link #PtrFrameLayout_ptr_header com.galdarix.uhome.starbox:ptr_header}</code></td><td></td></tr>
           <tr><td><code>{@link #PtrFrameLayout_ptr_keep_header_when_refresh com.galdarix.uhome.starbox:ptr_keep_header_when_refresh}</code></td><td></td></tr>
           <tr><td><code>{@link #PtrFrameLayout_ptr_pull_to_fresh com.galdarix.uhome.starbox:ptr_pull_to_fresh}</code></td><td></td></tr>
           <tr><td><code>{@link #PtrFrameLayout_ptr_ratio_of_header_height_to_refresh com.galdarix.uhome.starbox:ptr_ratio_of_header_height_to_refresh}</code></td><td></td></tr>
           <tr><td><code>{@link #PtrFrameLayout_ptr_resistance com.galdarix.uhome.starbox:ptr_resistance}</code></td><td></td></tr>
           </table>
           @see #PtrFrameLayout_ptr_content
           @see #PtrFrameLayout_ptr_duration_to_close
           @see #PtrFrameLayout_ptr_duration_to_close_header
           @see #PtrFrameLayout_ptr_header
           @see #PtrFrameLayout_ptr_keep_header_when_refresh
           @see #PtrFrameLayout_ptr_pull_to_fresh
           @see #PtrFrameLayout_ptr_ratio_of_header_height_to_refresh
           @see #PtrFrameLayout_ptr_resistance
         */
        public static final int[] PtrFrameLayout = {
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ptr_content}
          attribute's value can be found in the {@link #PtrFrameLayout} array.


          @attr name com.galdarix.uhome.starbox:ptr_content
        */
        public static final int PtrFrameLayout_ptr_content = 1;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ptr_duration_to_close}
          attribute's value can be found in the {@link #PtrFrameLayout} array.


          @attr name com.galdarix.uhome.starbox:ptr_duration_to_close
        */
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ptr_duration_to_close_header}
          attribute's value can be found in the {@link #PtrFrameLayout} array.


          @attr name com.galdarix.uhome.starbox:ptr_duration_to_close_header
        */
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ptr_header}
          attribute's value can be found in the {@link #PtrFrameLayout} array.


          @attr name com.galdarix.uhome.starbox:ptr_header
        */
        public static final int PtrFrameLayout_ptr_header = 0;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ptr_keep_header_when_refresh}
          attribute's value can be found in the {@link #PtrFrameLayout} array.


          @attr name com.galdarix.uhome.starbox:ptr_keep_header_when_refresh
        */
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ptr_pull_to_fresh}
          attribute's value can be found in the {@link #PtrFrameLayout} array.


          @attr name com.galdarix.uhome.starbox:ptr_pull_to_fresh
        */
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ptr_ratio_of_header_height_to_refresh}
          attribute's value can be found in the {@link #PtrFrameLayout} array.


          @attr name com.galdarix.uhome.starbox:ptr_ratio_of_header_height_to_refresh
        */
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ptr_resistance}
          attribute's value can be found in the {@link #PtrFrameLayout} array.


          @attr name com.galdarix.uhome.starbox:ptr_resistance
        */
        public static final int PtrFrameLayout_ptr_resistance = 2;
        /**
         Attributes that can be used with a RecyclerView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <thead>
         <tr><th>Attribute</th><th>Description</th></tr>
         </thead>
         <tr><td><code>{@link #RecyclerView_android_descendantFocusability android:descendantFocusability}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_android_orientation android:orientation}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_layoutManager com.galdarix.uhome.starbox:layoutManager}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_reverseLayout com.galdarix.uhome.starbox:reverseLayout}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_spanCount com.galdarix.uhome.starbox:spanCount}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_stackFromEnd com.galdarix.uhome.starbox:stackFromEnd}</code></td><td></td></tr>
         </table>
         @see #RecyclerView_android_descendantFocusability
         @see #RecyclerView_android_orientation
         @see #RecyclerView_layoutManager
         @see #RecyclerView_reverseLayout
         @see #RecyclerView_spanCount
         @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100f1, 0x7f010027, 0x7f010028,
                0x7f010029, 0x7f01002a
        };
        /**
         <p>This symbol is the offset where the {@link android.R.attr#orientation}
         attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_android_orientation = 0;
        /**
         <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name android:descendantFocusability
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#layoutManager}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name com.galdarix.uhome.starbox:layoutManager
         */
        public static final int RecyclerView_layoutManager = 2;

        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#reverseLayout}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name com.galdarix.uhome.starbox:reverseLayout
         */
        public static final int RecyclerView_reverseLayout = 4;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#spanCount}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name com.galdarix.uhome.starbox:spanCount
         */
        public static final int RecyclerView_spanCount = 3;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#stackFromEnd}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name com.galdarix.uhome.starbox:stackFromEnd
         */
        public static final int RecyclerView_stackFromEnd = 5;
        /**
         Attributes that can be used with a SlidingMenu.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <thead>
         <tr><th>Attribute</th><th>Description</th></tr>
         </thead>
         <tr><td><code>{@link #SlidingMenu_behindOffset com.galdarix.uhome.starbox:behindOffset}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_behindScrollScale com.galdarix.uhome.starbox:behindScrollScale}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_behindWidth com.galdarix.uhome.starbox:behindWidth}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_fadeDegree com.galdarix.uhome.starbox:fadeDegree}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_fadeEnabled com.galdarix.uhome.starbox:fadeEnabled}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_mode com.galdarix.uhome.starbox:mode}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_selectorDrawable com.galdarix.uhome.starbox:selectorDrawable}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_selectorEnabled com.galdarix.uhome.starbox:selectorEnabled}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_shadowDrawable com.galdarix.uhome.starbox:shadowDrawable}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_shadowWidth com.galdarix.uhome.starbox:shadowWidth}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_touchModeAbove com.galdarix.uhome.starbox:touchModeAbove}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_touchModeBehind com.galdarix.uhome.starbox:touchModeBehind}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_viewAbove com.galdarix.uhome.starbox:viewAbove}</code></td><td></td></tr>
         <tr><td><code>{@link #SlidingMenu_viewBehind com.galdarix.uhome.starbox:viewBehind}</code></td><td></td></tr>
         </table>
         @see #SlidingMenu_behindOffset
         @see #SlidingMenu_behindScrollScale
         @see #SlidingMenu_behindWidth
         @see #SlidingMenu_fadeDegree
         @see #SlidingMenu_fadeEnabled
         @see #SlidingMenu_mode
         @see #SlidingMenu_selectorDrawable
         @see #SlidingMenu_selectorEnabled
         @see #SlidingMenu_shadowDrawable
         @see #SlidingMenu_shadowWidth
         @see #SlidingMenu_touchModeAbove
         @see #SlidingMenu_touchModeBehind
         @see #SlidingMenu_viewAbove
         @see #SlidingMenu_viewBehind
         */
        public static final int[] SlidingMenu = {
                0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
                0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
                0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
                0x7f010037, 0x7f010038
        };
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#behindOffset}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:behindOffset
         */
        public static final int SlidingMenu_behindOffset = 3;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#behindScrollScale}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:behindScrollScale
         */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#behindWidth}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:behindWidth
         */
        public static final int SlidingMenu_behindWidth = 4;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#fadeDegree}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:fadeDegree
         */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#fadeEnabled}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:fadeEnabled
         */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#mode}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:mode
         */
        public static final int SlidingMenu_mode = 0;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#selectorDrawable}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:selectorDrawable
         */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#selectorEnabled}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:selectorEnabled
         */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#shadowDrawable}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:shadowDrawable
         */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#shadowWidth}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:shadowWidth
         */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#touchModeAbove}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:touchModeAbove
         */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#touchModeBehind}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:touchModeBehind
         */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#viewAbove}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:viewAbove
         */
        public static final int SlidingMenu_viewAbove = 1;
        /**
         <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#viewBehind}
         attribute's value can be found in the {@link #SlidingMenu} array.


         @attr name com.galdarix.uhome.starbox:viewBehind
         */
        public static final int SlidingMenu_viewBehind = 2;
        /**
           Attributes that can be used with a SwipeMenuLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #SwipeMenuLayout_ios com.galdarix.uhome.starbox:ios}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeMenuLayout_leftSwipe com.galdarix.uhome.starbox:leftSwipe}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeMenuLayout_swipeEnable com.galdarix.uhome.starbox:swipeEnable}</code></td><td></td></tr>
           </table>
           @see #SwipeMenuLayout_ios
           @see #SwipeMenuLayout_leftSwipe
           @see #SwipeMenuLayout_swipeEnable
         */
        public static final int[] SwipeMenuLayout = {
            0x7f010039, 0x7f01003a, 0x7f01003b
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#ios}
          attribute's value can be found in the {@link #SwipeMenuLayout} array.


          @attr name com.galdarix.uhome.starbox:ios
        */
        public static final int SwipeMenuLayout_ios = 1;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#leftSwipe}
          attribute's value can be found in the {@link #SwipeMenuLayout} array.


          @attr name com.galdarix.uhome.starbox:leftSwipe
        */
        public static final int SwipeMenuLayout_leftSwipe = 2;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#swipeEnable}
          attribute's value can be found in the {@link #SwipeMenuLayout} array.


          @attr name com.galdarix.uhome.starbox:swipeEnable
        */
        public static final int SwipeMenuLayout_swipeEnable = 0;
        /**
           Attributes that can be used with a ToggleButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #ToggleButton_tbAnimate com.galdarix.uhome.starbox:tbAnimate}</code></td><td></td></tr>
           <tr><td><code>{@link #ToggleButton_tbAsDefaultOn com.galdarix.uhome.starbox:tbAsDefaultOn}</code></td><td></td></tr>
           <tr><td><code>{@link #ToggleButton_tbBorderWidth com.galdarix.uhome.starbox:tbBorderWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ToggleButton_tbOffBorderColor com.galdarix.uhome.starbox:tbOffBorderColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ToggleButton_tbOffColor com.galdarix.uhome.starbox:tbOffColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ToggleButton_tbOnColor com.galdarix.uhome.starbox:tbOnColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ToggleButton_tbSpotColor com.galdarix.uhome.starbox:tbSpotColor}</code></td><td></td></tr>
           </table>
           @see #ToggleButton_tbAnimate
           @see #ToggleButton_tbAsDefaultOn
           @see #ToggleButton_tbBorderWidth
           @see #ToggleButton_tbOffBorderColor
           @see #ToggleButton_tbOffColor
           @see #ToggleButton_tbOnColor
           @see #ToggleButton_tbSpotColor
         */
        public static final int[] ToggleButton = {
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
            0x7f010040, 0x7f010041, 0x7f010042
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#tbAnimate}
          attribute's value can be found in the {@link #ToggleButton} array.


          @attr name com.galdarix.uhome.starbox:tbAnimate
        */
        public static final int ToggleButton_tbAnimate = 5;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#tbAsDefaultOn}
          attribute's value can be found in the {@link #ToggleButton} array.


          @attr name com.galdarix.uhome.starbox:tbAsDefaultOn
        */
        public static final int ToggleButton_tbAsDefaultOn = 6;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#tbBorderWidth}
          attribute's value can be found in the {@link #ToggleButton} array.


          @attr name com.galdarix.uhome.starbox:tbBorderWidth
        */
        public static final int ToggleButton_tbBorderWidth = 0;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#tbOffBorderColor}
          attribute's value can be found in the {@link #ToggleButton} array.


          @attr name com.galdarix.uhome.starbox:tbOffBorderColor
        */
        public static final int ToggleButton_tbOffBorderColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#tbOffColor}
          attribute's value can be found in the {@link #ToggleButton} array.


          @attr name com.galdarix.uhome.starbox:tbOffColor
        */
        public static final int ToggleButton_tbOffColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#tbOnColor}
          attribute's value can be found in the {@link #ToggleButton} array.


          @attr name com.galdarix.uhome.starbox:tbOnColor
        */
        public static final int ToggleButton_tbOnColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#tbSpotColor}
          attribute's value can be found in the {@link #ToggleButton} array.


          @attr name com.galdarix.uhome.starbox:tbSpotColor
        */
        public static final int ToggleButton_tbSpotColor = 4;
        /**
           Attributes that can be used with a com_facebook_like_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_auxiliary_view_position com.galdarix.uhome.starbox:com_facebook_auxiliary_view_position}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_foreground_color com.galdarix.uhome.starbox:com_facebook_foreground_color}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_horizontal_alignment com.galdarix.uhome.starbox:com_facebook_horizontal_alignment}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_object_id com.galdarix.uhome.starbox:com_facebook_object_id}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_object_type com.galdarix.uhome.starbox:com_facebook_object_type}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_style com.galdarix.uhome.starbox:com_facebook_style}</code></td><td></td></tr>
           </table>
           @see #com_facebook_like_view_com_facebook_auxiliary_view_position
           @see #com_facebook_like_view_com_facebook_foreground_color
           @see #com_facebook_like_view_com_facebook_horizontal_alignment
           @see #com_facebook_like_view_com_facebook_object_id
           @see #com_facebook_like_view_com_facebook_object_type
           @see #com_facebook_like_view_com_facebook_style
         */
        public static final int[] com_facebook_like_view = {
            0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
            0x7f010047, 0x7f010048
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_auxiliary_view_position}
          attribute's value can be found in the {@link #com_facebook_like_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_auxiliary_view_position
        */
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_foreground_color}
          attribute's value can be found in the {@link #com_facebook_like_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_foreground_color
        */
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_horizontal_alignment}
          attribute's value can be found in the {@link #com_facebook_like_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_horizontal_alignment
        */
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_object_id}
          attribute's value can be found in the {@link #com_facebook_like_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_object_id
        */
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_object_type}
          attribute's value can be found in the {@link #com_facebook_like_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_object_type
        */
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_style}
          attribute's value can be found in the {@link #com_facebook_like_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_style
        */
        public static final int com_facebook_like_view_com_facebook_style = 3;
        /**
           Attributes that can be used with a com_facebook_login_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #com_facebook_login_view_com_facebook_confirm_logout com.galdarix.uhome.starbox:com_facebook_confirm_logout}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_com_facebook_login_text com.galdarix.uhome.starbox:com_facebook_login_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_com_facebook_logout_text com.galdarix.uhome.starbox:com_facebook_logout_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_com_facebook_tooltip_mode com.galdarix.uhome.starbox:com_facebook_tooltip_mode}</code></td><td></td></tr>
           </table>
           @see #com_facebook_login_view_com_facebook_confirm_logout
           @see #com_facebook_login_view_com_facebook_login_text
           @see #com_facebook_login_view_com_facebook_logout_text
           @see #com_facebook_login_view_com_facebook_tooltip_mode
         */
        public static final int[] com_facebook_login_view = {
            0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_confirm_logout
        */
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_login_text
        */
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_logout_text
        */
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_tooltip_mode}
          attribute's value can be found in the {@link #com_facebook_login_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_tooltip_mode
        */
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        /**
           Attributes that can be used with a com_facebook_profile_picture_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #com_facebook_profile_picture_view_com_facebook_is_cropped com.galdarix.uhome.starbox:com_facebook_is_cropped}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_com_facebook_preset_size com.galdarix.uhome.starbox:com_facebook_preset_size}</code></td><td></td></tr>
           </table>
           @see #com_facebook_profile_picture_view_com_facebook_is_cropped
           @see #com_facebook_profile_picture_view_com_facebook_preset_size
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f01004d, 0x7f01004e
        };
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_is_cropped
        */
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        /**
          <p>This symbol is the offset where the {@link com.galdarix.uhome.starbox.R.attr#com_facebook_preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.


          @attr name com.galdarix.uhome.starbox:com_facebook_preset_size
        */
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    }
    public static final class style {
        public static final int ActionBar=0x7f070002;
        public static final int ActionBarHomeItem=0x7f070003;
        public static final int ActionBarHomeLogo=0x7f070004;
        public static final int ActionBarItem=0x7f070005;
        public static final int ActionBarProgressBar=0x7f070006;
        public static final int ActionSheetDialogAnimation=0x7f070007;
        public static final int ActionSheetDialogStyle=0x7f070008;
        public static final int ActivityDialogStyle=0x7f070009;
        public static final int AirModeButtonStyle=0x7f07000a;
        public static final int AlertDialogStyle=0x7f07000b;
        public static final int Animation_Bottom_Rising=0x7f07000c;
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f07000d;
        public static final int AppTheme_NoActionBar=0x7f07000e;
        public static final int DashboardButton=0x7f07000f;
        public static final int Dialog_Fullscreen=0x7f070010;
        public static final int MMFontTitleInList=0x7f070011;
        public static final int MMListCatalog=0x7f070012;
        public static final int MMListItem=0x7f070013;
        public static final int MMProgressBar=0x7f070014;
        public static final int MessengerButton=0x7f070015;
        public static final int MessengerButtonText=0x7f07001c;
        public static final int MessengerButtonText_Blue=0x7f07001d;
        public static final int MessengerButtonText_Blue_Large=0x7f07001e;
        public static final int MessengerButtonText_Blue_Small=0x7f07001f;
        public static final int MessengerButtonText_White=0x7f070020;
        public static final int MessengerButtonText_White_Large=0x7f070021;
        public static final int MessengerButtonText_White_Small=0x7f070022;
        public static final int MessengerButton_Blue=0x7f070016;
        public static final int MessengerButton_Blue_Large=0x7f070017;
        public static final int MessengerButton_Blue_Small=0x7f070018;
        public static final int MessengerButton_White=0x7f070019;
        public static final int MessengerButton_White_Large=0x7f07001a;
        public static final int MessengerButton_White_Small=0x7f07001b;
        public static final int MyActionBar=0x7f070001;
        public static final int MyCheckBox=0x7f070023;
        public static final int MyDialogStyle=0x7f070024;
        public static final int MyDialogStyle0=0x7f070025;
        public static final int Notitle_Fullscreen=0x7f070026;
        public static final int Pop=0x7f070027;
        public static final int StyleTitleText=0x7f070028;
        public static final int SwitchButtonStyle=0x7f070029;
        public static final int Theme_Light_NoTitle_Dialog=0x7f07002a;
        public static final int Theme_Light_NoTitle_NoShadow_Dialog=0x7f07002b;
        public static final int Theme_UMDefault=0x7f07002c;
        public static final int Theme_UMDialog=0x7f07002d;
        public static final int Widget_SeekBar_Normal=0x7f07002e;
        public static final int alpha_anim_style=0x7f07002f;
        public static final int animation=0x7f070030;
        public static final int com_facebook_button=0x7f070031;
        public static final int com_facebook_button_like=0x7f070032;
        public static final int com_facebook_button_send=0x7f070033;
        public static final int com_facebook_button_share=0x7f070034;
        public static final int com_facebook_loginview_default_style=0x7f070035;
        public static final int com_facebook_loginview_silver_style=0x7f070036;
        public static final int common_button=0x7f070037;
        public static final int common_settings_text=0x7f070038;
        public static final int common_settings_text_small=0x7f070039;
        public static final int common_title_bar_right_text=0x7f07003a;
        public static final int common_title_bar_title_text=0x7f07003b;
        public static final int dialog=0x7f07003c;
        public static final int dialogFullScreen=0x7f07003d;
        public static final int font_large_black=0x7f07003e;
        public static final int font_large_gray=0x7f07003f;
        public static final int font_large_white=0x7f070040;
        public static final int font_normal_black=0x7f070041;
        public static final int font_normal_gray=0x7f070042;
        public static final int font_normal_white=0x7f070043;
        public static final int font_small_black=0x7f070044;
        public static final int font_small_gray=0x7f070045;
        public static final int font_small_white=0x7f070046;
        public static final int lan_DialogWindowAnim=0x7f070047;
        public static final int login_button=0x7f070048;
        public static final int login_edittext=0x7f070049;
        public static final int main_switch_style=0x7f07004a;
        public static final int notitleDialog=0x7f07004b;
        public static final int popanim=0x7f07004c;
        public static final int popwin_anim_style=0x7f07004d;
        public static final int push_alias=0x7f07004e;
        public static final int push_mobilenumber=0x7f07004f;
        public static final int push_style=0x7f070050;
        public static final int push_tag=0x7f070051;
        public static final int scrshot_dlg_style=0x7f070052;
        public static final int setting_content_style=0x7f070053;
        public static final int setting_second_title_style=0x7f070054;
        public static final int setting_text=0x7f070055;
        public static final int setting_text_right=0x7f070056;
        public static final int snapshotDialogWindowAnim=0x7f070057;
        public static final int style_bind_hot_city=0x7f070058;
        public static final int style_common_text=0x7f070059;
        public static final int style_gl_button_1=0x7f07005a;
        public static final int style_gl_button_1_light_blue_with_corner=0x7f07005b;
        public static final int style_gl_button_1_with_corner=0x7f07005c;
        public static final int style_gl_button_3=0x7f07005d;
        public static final int style_gl_button_3_light_blue_with_corner=0x7f07005e;
        public static final int style_gl_font_1=0x7f07005f;
        public static final int style_gl_font_1_black=0x7f070060;
        public static final int style_gl_font_1_blue=0x7f070061;
        public static final int style_gl_font_1_gray=0x7f070062;
        public static final int style_gl_font_2=0x7f070063;
        public static final int style_gl_font_2_black=0x7f070064;
        public static final int style_gl_font_2_gray=0x7f070065;
        public static final int style_gl_font_3=0x7f070066;
        public static final int style_gl_font_3_black=0x7f070067;
        public static final int style_gl_font_3_gray=0x7f070068;
        public static final int style_gl_font_4=0x7f070069;
        public static final int style_gl_font_4_gray=0x7f07006a;
        public static final int style_home_outdoor_text_size=0x7f07006b;
        public static final int tooltip_bubble_text=0x7f07006c;
        public static final int umeng_socialize_action_bar_item_im=0x7f07006d;
        public static final int umeng_socialize_action_bar_item_tv=0x7f07006e;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f07006f;
        public static final int umeng_socialize_dialog_anim_fade=0x7f070070;
        public static final int umeng_socialize_dialog_animations=0x7f070071;
        public static final int umeng_socialize_divider=0x7f070072;
        public static final int umeng_socialize_edit_padding=0x7f070073;
        public static final int umeng_socialize_list_item=0x7f070074;
        public static final int umeng_socialize_popup_dialog=0x7f070075;
        public static final int umeng_socialize_popup_dialog_anim=0x7f070076;
        public static final int umeng_socialize_shareboard_animation=0x7f070077;
    }
    public static final class string {
        public static final int action_settings=0x7f08000d;
        public static final int actionbar_activity_not_found=0x7f080000;
        public static final int activate_fail=0x7f08000e;
        public static final int add_humidity_tip=0x7f08000f;
        public static final int affirmpassword=0x7f080010;
        public static final int agree=0x7f080011;
        public static final int air_pollution=0x7f080012;
        public static final int air_pollution_suggest1=0x7f080013;
        public static final int air_pollution_suggest2=0x7f080014;
        public static final int air_too_damp=0x7f080015;
        public static final int air_too_damp_suggest1=0x7f080016;
        public static final int air_too_damp_suggest2=0x7f080017;
        public static final int air_too_dry=0x7f080018;
        public static final int air_too_dry_suggest1=0x7f080019;
        public static final int air_too_dry_suggest2=0x7f08001a;
        public static final int air_too_dry_suggest3=0x7f08001b;
        public static final int air_too_dry_suggest4=0x7f08001c;
        public static final int alias_hint=0x7f08001d;
        public static final int app_download_finish=0x7f08001e;
        public static final int app_downloading=0x7f08001f;
        public static final int app_name=0x7f080020;
        public static final int app_name_cn=0x7f080021;
        public static final int app_no_new_update=0x7f080022;
        public static final int auto_humidity_tip=0x7f080023;
        public static final int baby_age_no_set=0x7f080024;
        public static final int baby_health_title_bt_tv=0x7f080025;
        public static final int baby_health_title_tv=0x7f080026;
        public static final int baby_information_bt_config=0x7f080027;
        public static final int baby_information_title_tv=0x7f080028;
        public static final int baby_information_txt_baby_age=0x7f080029;
        public static final int baby_information_txt_baby_name=0x7f08002a;
        public static final int baby_information_txt_default=0x7f08002b;
        public static final int baby_information_txt_month=0x7f08002c;
        public static final int baby_monitor_baby_age=0x7f08002d;
        public static final int baby_remind_air = 0x7f08002e;
        public static final int baby_remind_air_no=0x7f08002f;
        public static final int baby_remind_air_text=0x7f080030;
        public static final int baby_remind_aoto_addwet_title_tv=0x7f080031;
        public static final int baby_remind_auto_minus_wet_title_tv=0x7f080032;
        public static final int baby_remind_auto_wet_title_tv=0x7f080033;
        public static final int baby_remind_auto_wet_title_tv01=0x7f080034;
        public static final int baby_remind_minus_wet_title_tv=0x7f080035;
        public static final int baby_remind_minus_wet_title_tv01=0x7f080036;
        public static final int baby_remind_title_tv=0x7f080037;
        public static final int baby_remind_wet=0x7f080038;
        public static final int back=0x7f080039;
        public static final int basicinformation=0x7f08003a;
        public static final int bind_add_chose_connect=0x7f08003b;
        public static final int bind_add_connecting=0x7f08003c;
        public static final int bind_add_open_setting=0x7f08003d;
        public static final int bind_add_success=0x7f08003e;
        public static final int bind_add_wait=0x7f08003f;
        public static final int bind_input_wifi_name=0x7f080040;
        public static final int bind_input_wifi_password=0x7f080041;
        public static final int bind_searching_box=0x7f080042;
        public static final int bind_start_connect=0x7f080043;
        public static final int btn_cancel=0x7f080044;
        public static final int btn_no_start=0x7f080045;
        public static final int btn_ok=0x7f080046;
        public static final int btn_start=0x7f080047;
        public static final int cancel=0x7f080048;
        public static final int cancelled=0x7f080049;
        public static final int captcha=0x7f08004a;
        public static final int captcha_failure=0x7f08004b;
        public static final int captcha_getting=0x7f08004c;
        public static final int captcha_is_diff=0x7f08004d;
        public static final int captcha_is_empty=0x7f08004e;
        public static final int captcha_is_error=0x7f08004f;
        public static final int captcha_is_failure=0x7f080050;
        public static final int cityName1=0x7f080051;
        public static final int cityName2=0x7f080052;
        public static final int cityName3=0x7f080053;
        public static final int cityName4=0x7f080054;
        public static final int cityName5=0x7f080055;
        public static final int cityName6=0x7f080056;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f080057;
        public static final int com_facebook_image_download_unknown_error=0x7f080058;
        public static final int com_facebook_internet_permission_error_message=0x7f080059;
        public static final int com_facebook_internet_permission_error_title=0x7f08005a;
        public static final int com_facebook_like_button_liked=0x7f08005b;
        public static final int com_facebook_like_button_not_liked=0x7f08005c;
        public static final int com_facebook_loading=0x7f08005d;
        public static final int com_facebook_loginview_cancel_action=0x7f08005e;
        public static final int com_facebook_loginview_log_in_button=0x7f08005f;
        public static final int com_facebook_loginview_log_in_button_long=0x7f080060;
        public static final int com_facebook_loginview_log_out_action=0x7f080061;
        public static final int com_facebook_loginview_log_out_button=0x7f080062;
        public static final int com_facebook_loginview_logged_in_as=0x7f080063;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f080064;
        public static final int com_facebook_requesterror_password_changed=0x7f080065;
        public static final int com_facebook_requesterror_permissions=0x7f080066;
        public static final int com_facebook_requesterror_reconnect=0x7f080067;
        public static final int com_facebook_send_button_text=0x7f080068;
        public static final int com_facebook_share_button_text=0x7f080069;
        public static final int com_facebook_tooltip_default=0x7f08006a;
        public static final int commit=0x7f08006b;
        public static final int common=0x7f08006c;
        public static final int complete=0x7f08006d;
        public static final int connected_timeout=0x7f08006e;
        public static final int counttimer=0x7f08006f;
        public static final int createpassword=0x7f080070;
        public static final int createpassword_affirmpassword_is_diff=0x7f080071;
        public static final int cube_ptr_hours_ago=0x7f080001;
        public static final int cube_ptr_last_update=0x7f080002;
        public static final int cube_ptr_minutes_ago=0x7f080003;
        public static final int cube_ptr_pull_down=0x7f080004;
        public static final int cube_ptr_pull_down_to_refresh=0x7f080005;
        public static final int cube_ptr_refresh_complete=0x7f080006;
        public static final int cube_ptr_refreshing=0x7f080007;
        public static final int cube_ptr_release_to_refresh=0x7f080008;
        public static final int cube_ptr_seconds_ago=0x7f080009;
        public static final int currentCity=0x7f080072;
        public static final int current_temp=0x7f080073;
        public static final int custom_platform_share=0x7f080074;
        public static final int customer_service=0x7f080075;
        public static final int defaultphone=0x7f080076;
        public static final int del_binding=0x7f080077;
    }
}
