package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;

import bathe.administrator.example.com.yuebei.item.Exa_item;

import java.util.ArrayList;

/**
 * 待审核成员适配器: the same cells (头像 + 名字) as the members.
 */
public class Exa_Adapter extends Cgame_Adapter {

    public Exa_Adapter(Context context, ArrayList<Exa_item> arrayList) {
        super(context, arrayList);
    }
}
