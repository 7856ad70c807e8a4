/*
 * Board size and the byte codes for empty, black and white points.
 */
package info.velsatec.igotesuji;

//＜＜＜　碁の定数　＞＞＞
public interface GoConst
{
    int ROSU = 19;      // 路数
    byte NASI = 0;      // 石なし
    byte KURO = 1;      // 黒
    byte SIRO = 2;      // 白
}
