package cn.peldalio.yuxianbao.entity;

/**
 * 提现记录: a cash-ledger entry, listed under memberCashLedger like RedbagEntity.
 */
public class WithdrawEntity extends RedbagEntity {
}
