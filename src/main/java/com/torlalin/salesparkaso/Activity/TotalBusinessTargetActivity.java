package com.torlalin.salesparkaso.Activity; public class TotalBusinessTargetActivity extends androidx.appcompat.app.AppCompatActivity {}
