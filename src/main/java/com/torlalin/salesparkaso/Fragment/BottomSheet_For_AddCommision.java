package com.torlalin.salesparkaso.Fragment; public class BottomSheet_For_AddCommision extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {}
