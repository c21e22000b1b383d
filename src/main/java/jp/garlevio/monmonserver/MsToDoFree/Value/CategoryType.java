/*
 * Integer codes stored for a category's type: 0 for a normal category, 1 for a repeat category.
 */
package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * カテゴリーの種別を表す列挙（DBカテゴリ保存値）
 * 
 *
 */
public class CategoryType {
	public static final int STANDARD = 0;	//通常カテゴリ
	public static final int REPEAT = 1; //繰り返しカテゴリ
}
